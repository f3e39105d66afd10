/*
 * Runs a three-step verification flow shared by registration, password reset and account deletion,
 * keeping the values each step needs in public fields. sendVerCode stores the account and, on
 * success, starts a 60-second resend countdown. onVerCodeNext stores the code and then either
 * advances or fires the delete-account event, and doFinish registers or resets using both stored
 * values. viewType picks the model call at each step, and the base loading and error events report
 * progress.
 */
package com.lanmenex.smartlife.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.event.SingleLiveEvent;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseFragmentsViewModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Pages of RegisterOrForgetActivity: account (sends the code), code (checks it), password
 * (registers or resets). viewType 0 register, 1 forgot password, 3 delete account (code only).
 */
public class RegisterOrForgetViewModel extends BaseFragmentsViewModel<RegisterOrForgetModel> {
  /**
   * The countdown length in milliseconds; startCountDown turns it into 60 ticks plus a final zero.
   */
  private static final long COUNT_DOWN = 60_000;

  public String userName;
  public int viewType;
  public String phoneCode;
  public boolean deleteAccount;
  public String authCode;

  private final MutableLiveData<Long> mCountDownEvent = new MutableLiveData<>();
  private final SingleLiveEvent<String> mSuccessEvent = new SingleLiveEvent<>();
  private final SingleLiveEvent<Integer> mDeleteAccountEvent = new SingleLiveEvent<>();
  private Disposable mCountDown;

  public RegisterOrForgetViewModel(@NonNull Application application, RegisterOrForgetModel model) {
    super(application, model);
  }

  /** Milliseconds left before the code may be sent again; 0 when it may. */
  public LiveData<Long> getCountDownEvent() {
    return mCountDownEvent;
  }

  /** The account registered or reset. */
  public LiveData<String> getSuccessEvent() {
    return mSuccessEvent;
  }

  public LiveData<Integer> getDeleteAccountEvent() {
    return mDeleteAccountEvent;
  }

  public void sendVerCode(String account) {
    sendVerCode(account, false);
  }

  /** Asks the cloud for a code for the account; the first send moves on to the code page. */
  public void sendVerCode(String account, boolean resend) {
    userName = account;
    // A resend, or any send while deleteAccount is set, restarts the countdown but stays on the
    // current page.
    OnViewStateCallback<Object> callback = state -> state.onSuccess(o -> {
      startCountDown();
      if (!resend && !deleteAccount) {
        navigate(1);
      }
    }).onError(getShowErrorViewEvent()::postValue).onComplete(v -> getShowLoadingViewEvent().postValue(false));
    getShowLoadingViewEvent().postValue(true);
    // Any viewType other than 0 or 1 requests a deletion code.
    if (viewType == 0) {
      mModel.sendRegisterAuthCode(account, phoneCode, callback);
    } else if (viewType == 1) {
      mModel.sendResetCode(account, phoneCode, callback);
    } else {
      mModel.sendDeleteAccountCode(account, phoneCode, callback);
    }
  }

  /** Checks the code; deleting the account needs nothing more. */
  public void onVerCodeNext(String code) {
    authCode = code;
    OnViewStateCallback<Object> callback = state -> state.onSuccess(o -> {
      // Only viewType 3 posts 1 to the delete-account event; every other viewType navigates to the
      // next page.
      if (viewType == 3) {
        mDeleteAccountEvent.postValue(1);
      } else {
        navigate(1);
      }
    }).onError(getShowErrorViewEvent()::postValue).onComplete(v -> getShowLoadingViewEvent().postValue(false));
    getShowLoadingViewEvent().postValue(true);
    if (viewType == 0) {
      mModel.authCodeVerify4Register(userName, code, callback);
    } else if (viewType == 1) {
      mModel.authCodeVerify4Password(userName, code, callback);
    } else {
      // The deletion call receives only the code, not userName.
      mModel.deleteAccount(code, callback);
    }
  }

  /** Registers the account or sets its new password with the code checked before. */
  public void doFinish(String password) {
    OnViewStateCallback<Object> callback = state -> state.onSuccess(o -> mSuccessEvent.postValue(userName))
      .onError(getShowErrorViewEvent()::postValue).onComplete(v -> getShowLoadingViewEvent().postValue(false));
    getShowLoadingViewEvent().postValue(true);
    // Any viewType other than 0 resets the password. Both branches use the authCode stored by
    // onVerCodeNext, which is null if no code has been checked yet.
    if (viewType == 0) {
      mModel.register(userName, authCode, password, callback);
    } else {
      mModel.passwordResetByAuthCode(userName, authCode, password, callback);
    }
  }

  public void changeAPIServer(String server) {
    mModel.changeAPIServer(server);
  }

  private void startCountDown() {
    // Disposing the old timer first keeps two countdowns from posting interleaved values after a
    // resend.
    if (mCountDown != null) {
      mCountDown.dispose();
    }
    long seconds = COUNT_DOWN / 1000;
    // interval emits 0, 1, 2 and so on one second apart, starting at once, and take(61) stops it
    // after i = 60. Each tick posts (60 - i) * 1000, so observers see 60000, 59000 and so on down
    // to 0, the last one a minute after the send. Ticks arrive on RxJava's computation scheduler,
    // off the main thread, so postValue is required.
    mCountDown = Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds + 1)
      .subscribe(i -> mCountDownEvent.postValue((seconds - i) * 1000));
  }

  @Override
  protected void onCleared() {
    // Stops a running countdown so it cannot post after the view model is gone.
    if (mCountDown != null) {
      mCountDown.dispose();
    }
    super.onCleared();
  }
}
