/*
 * Lists the countries from LoginViewModel.loadCountries in a quick adapter and ends with the
 * tapped item as the result. Each row shows the country's name for the app's current language
 * locale, plus its phone code.
 */
package com.lanmenex.smartlife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.login.data.Country;
import com.lanmenex.smartlife.login.databinding.LoginListActivityBinding;

/**
 * Country/region list (assets/countries.json). A tap returns the Country as "country_region" in
 * the Bundle extra "data"; the caller's current one (extra countrycode) is highlighted.
 */
@Route(path = "/login/country")
public class CountryActivity extends BaseMvvmActivity<LoginViewModel, LoginListActivityBinding> {
    /**
     * Filled from the launching intent before initView reads it. When it is null, only an item
     * whose own code is null gets highlighted.
     */
    @Autowired
    String countrycode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.login_list_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.login_country_region);
        BaseQuickAdapter<Country, BaseViewHolder> adapter = new BaseQuickAdapter<Country, BaseViewHolder>(R.layout.login_country_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, Country item) {
                // TextUtils.equals does not throw on null and treats two nulls as equal.
                boolean current = TextUtils.equals(item.getCountryCode(), countrycode);
                holder.setText(R.id.tv_country_name, item.getI18NName(AppLanguageUtils.getCurrentLangMode().getLocale()))
                        .setText(R.id.tv_phone_code, item.getPhoneCode())
                        .setTextColor(R.id.tv_country_name, ContextCompat.getColor(CountryActivity.this, current ? R.color.login_color_6AD1F5 : R.color.login_text));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Bundle bundle = new Bundle();
            // Put as a Serializable, so the caller reads it back with getSerializable from the
            // "data" bundle.
            bundle.putSerializable("country_region", adapter.getItem(position));
            setResult(RESULT_OK, new Intent().putExtra("data", bundle));
            finish();
        });
        // The list is returned directly rather than observed, so later changes to the countries do
        // not reach the adapter.
        adapter.setNewInstance(mViewModel.loadCountries());
        mDataBinding.list.setAdapter(adapter);
    }
}
