/*
 * Uploads files, byte arrays, bitmaps and File objects to OSS through one lazily built client held
 * by a process-wide singleton. Callers obtain the instance, then either call configWithOss with
 * STS credentials or let isConfigAvailable restore saved credentials and check their expiry; the
 * client must exist before any uploadFile call. Every upload path funnels through upload, which
 * reports progress to the single shared ProgressCallback and success or failure to the caller's
 * AuthProviderListener. Credentials are swapped in place on an existing client, while the endpoint
 * is fixed when the client is first created.
 */
package com.lanmenex.smartlife.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.lanmenex.smartlife.sdk.login.ArgOSSConfig;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.utils.LogUtil;
import com.lanmenex.smartlife.sdk.utils.PreferencesUtils;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArgAliOSSManager {
    /**
     * Null until the first configWithOss; upload dereferences it, so uploading before
     * configuration fails.
     */
    public OSS mOSS;
    private static ArgAliOSSManager _argAliOSSManager;
    private OSSCredentialProvider credentialProvider;
    private ClientConfiguration clientConfiguration;
    private Context mContext;
    /**
     * Default endpoint; configWithOss overwrites it only when it creates the client.
     */
    private String _endPoint = "oss-cn-shanghai.aliyuncs.com";
    private ArgOSSConfig _argOSSConfig;

    /**
     * One shared callback: when several uploads run at once, their progress values all arrive here
     * interleaved.
     */
    private ProgressCallback progressCallback;

    public void configWithOss(ArgOSSConfig ossConfig, String endpoint) {
        this._argOSSConfig = ossConfig;
        // Only the first configuration builds a client; the endpoint argument of later calls is
        // not used.
        if (mOSS == null) {
            _endPoint = endpoint;
            clientConfiguration = new ClientConfiguration();
            // Fifteen-second connect and socket timeouts, up to 8 parallel requests and 2 retries
            // per failed request apply to all uploads through this client.
            clientConfiguration.setConnectionTimeout(15 * 1000); // connection timeout 15s
            clientConfiguration.setSocketTimeout(15 * 1000);     // socket timeout 15s
            clientConfiguration.setMaxConcurrentRequest(8);           // concurrent request number
            clientConfiguration.setMaxErrorRetry(2);                  // retry count

            credentialProvider = new OSSStsTokenCredentialProvider(_argOSSConfig.getAccessKeyId(), _argOSSConfig.getAccessKeySecret(), _argOSSConfig.getSecurityToken());
            mOSS = new OSSClient(mContext, WCloudSystemUtils.localServer(endpoint), credentialProvider, clientConfiguration);
        } else {
            // Refreshing STS credentials replaces the provider on the existing client, so requests
            // already queued keep that same client.
            OSSStsTokenCredentialProvider tokenCredentialProvider = new OSSStsTokenCredentialProvider(_argOSSConfig.getAccessKeyId(), _argOSSConfig.getAccessKeySecret(), _argOSSConfig.getSecurityToken());
            mOSS.updateCredentialProvider(tokenCredentialProvider);
        }
    }

    public static ArgAliOSSManager sharedInstance() {
        if (_argAliOSSManager == null) {
            _argAliOSSManager = new ArgAliOSSManager();
            // Reads the context from the session manager's system settings, so
            // WCloudSessionManager.configSystemSetting must run before the first call here, or
            // systemSettings is null.
            _argAliOSSManager.mContext = WCloudSessionManager.sharedInstance().systemSettings.context;
            // Sets the log tag prefix on LogUtil itself, so every later LogUtil message uses this
            // prefix, not only this class's messages.
            LogUtil.tagPrefix = "ArgAliOSSManager";
        }
        return _argAliOSSManager;
    }

    /**
     * Returns true only when a config exists and its expiration is still in the future; as a side
     * effect it builds the client on the first valid check.
     */
    public boolean isConfigAvailable(String endpoint) {
        if (_argOSSConfig == null) {
            // Falls back to the JSON stored under the "ossConfig" preference key, and caches the
            // parsed config in the field for later calls.
            _argOSSConfig = new Gson().fromJson(PreferencesUtils.getString(WCloudSessionManager.sharedInstance().systemSettings.context, "ossConfig"), ArgOSSConfig.class);
            if (_argOSSConfig == null) {
                return false;
            }
        }
        String string = _argOSSConfig.getExpiration();
        // The expiration ends in a literal Z, which the Z pattern letter does not parse; replacing
        // it with UTC gives a zone name SimpleDateFormat accepts when parsing.
        String dateString = string.replace("Z", "UTC");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date configDate;
        try {
            configDate = format.parse(dateString);
            Date now = new Date();
            // Builds the client only if credentials are valid and none exists yet; an existing
            // client keeps its credentials, which are not refreshed here.
            if ((configDate.getTime() > now.getTime()) && mOSS == null) {
                configWithOss(_argOSSConfig, endpoint);
            }
            return configDate.getTime() > now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the prepared request asynchronously; the listener's callbacks run on the OSS SDK's
     * callback thread, not necessarily the UI thread.
     */
    private void upload(PutObjectRequest put, final String objectname, final AuthProviderListener authProviderListener) {
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                double current = currentSize * 1.0;
                double total = totalSize * 1.0;
                // Progress is a percentage, so 512 of 2048 bytes gives 0.25 * 100 = 25.0.
                double percent = current / total * 100;
                if (progressCallback != null) {
                    progressCallback.onProgressCallback(percent);
                }
            }
        });
        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // The returned URL is the localServer-adjusted base plus the object name, so the
                // object name must be the full key the caller wants to link to.
                String url = WCloudSystemUtils.localServer("https://avatars.example/") + objectname;
                authProviderListener.argHttpSuccessCallback(url);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException express, ServiceException server) {
                int code = 0;
                try {
                    // Stays 0 when the service error code is not numeric or when only a client
                    // exception occurred, since the null service exception throws inside this try.
                    code = Integer.valueOf(server.getErrorCode()).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // a client-side failure comes without a service exception
                authProviderListener.argHttpFailureCallback(new WCloudHTTPError(code, server != null ? server.getRawMessage() : null));

                if (express != null) {
                    express.printStackTrace();
                }

                if (server != null) {
                    LogUtil.e("UploadFailure：表示在OSS服务端发生错误");
                    LogUtil.e("ErrorCode" + server.getErrorCode());
                    LogUtil.e("RequestId" + server.getRequestId());
                    LogUtil.e("HostId" + server.getHostId());
                    LogUtil.e("RawMessage" + server.getRawMessage());
                }
            }
        });
    }

    public void uploadFile(String bucketName, String objectname, String filePath, AuthProviderListener authProviderListener) {
        // Empty or null keys and paths return without calling the listener, so a caller waiting on
        // a callback gets none.
        if (null == objectname || objectname.equals("")) {
            return;
        }

        if (null == filePath || filePath.equals("")) {
            return;
        }

        // The file is read by path inside the SDK, so a missing file shows up later through
        // onFailure, not here.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectname, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                double current = currentSize * 1.0;
                double total = totalSize * 1.0;
                double percent = current / total * 100;
                if (progressCallback != null) {
                    progressCallback.onProgressCallback(percent);
                }
            }
        });
        upload(put, objectname, authProviderListener);
    }

    public void uploadFile(String bucketName, String objectname, byte[] bytes, AuthProviderListener authProviderListener) {
        if (null == objectname || objectname.equals("")) {
            return;
        }

        if (null == bytes || bytes.length == 0) {
            return;
        }

        // The whole payload is held in memory for the request.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectname, bytes);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                double current = currentSize * 1.0;
                double total = totalSize * 1.0;
                double percent = current / total * 100;
                if (progressCallback != null) {
                    progressCallback.onProgressCallback(percent);
                }
            }
        });
        upload(put, objectname, authProviderListener);
    }

    public void uploadFile(String bucketName, String objectname, Bitmap bitmap, AuthProviderListener authProviderListener) {
        if (null == bitmap) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; an empty or null object name is
        // still rejected in the byte-array overload.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        uploadFile(bucketName, objectname, baos.toByteArray(), authProviderListener);
    }

    public void uploadFile(String bucketName, String objectname, File file, AuthProviderListener authProviderListener) {
        if (null == file) {
            return;
        }
        // Only the path is used, so the file checks and failure reporting match the String-path
        // overload.
        uploadFile(bucketName, objectname, file.getPath(), authProviderListener);
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Receives the percentage computed in upload for whichever upload is running.
     */
    public interface ProgressCallback {
        /** Callback method to receive upload progress
         * @param progress 0-100
         */
        void onProgressCallback(double progress);
    }
}
