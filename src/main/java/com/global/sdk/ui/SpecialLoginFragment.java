package com.global.sdk.ui;

/**
 * LoginActivity 的首屏，就是 LoginFragment 的登录页。
 */
public class SpecialLoginFragment extends LoginFragment {
}
