/*
 * Validates login input from the view, hands valid credentials to LoginModel and turns the result
 * into view events: the loading flag, an error state or a one-shot enterApp signal. Server
 * selection, country loading and picker visibility pass straight through to the model.
 */
package com.lanmenex.smartlife.login;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.RegexUtils;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.login.data.Country;

import java.util.List;

public class LoginViewModel extends BaseViewModel<LoginModel> {

  public ObservableField<String> phoneCode = new ObservableField<>();
  /**
   * Carries no data; each posted new Object only tells the observer to enter the app.
   */
  private MutableLiveData<Object> enterApp = new MutableLiveData<>();

  public LoginViewModel(@NonNull Application application, LoginModel model) {
    super(application, model);
  }

  public String getUserName() {
    return mModel.getUserName();
  }

  public LiveData<Object> getEnterApp() {
    return enterApp;
  }

  public LiveData<Integer> getShowSelectService() {
    return mModel.getShowSelectService();
  }

  public void login(String userName, String password) {
    // Empty user name or password fails first, with code -2.
    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
      getShowErrorViewEvent().postValue(ViewState.ofError(-2, getApplication().getString(R.string.login_account_password_empty)));
      return;
    }
    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
      getShowErrorViewEvent().postValue(ViewState.ofError(-2, getApplication().getString(R.string.login_account_password_empty)));
      return;
    }
    // The password must be 6 to 16 letters or digits, neither all digits nor all letters: "abc123"
    // passes, while "123456" and "abcdef" fail with code -3.
    if(!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$", password)) {
      getShowErrorViewEvent().postValue(ViewState.ofError(-3, getApplication().getString(R.string.login_password_set_tips)));
      return;
    }

    // Loading is shown before the request and cleared in the onComplete handler of the returned
    // state.
    getShowLoadingViewEvent().postValue(true);
    mModel.login(userName, password, state -> {
      state.onSuccess(user -> {
        enterApp.postValue(new Object());
      }).onError(getShowErrorViewEvent()::postValue)
        .onComplete(v -> getShowLoadingViewEvent().postValue(false));
    });

  }

  public void changeAPIServer(String server) {
    mModel.changeAPIServer(server);
  }

  public List<Country> loadCountries() {
    return mModel.getCountries();
  }
}
