/*
 * When run, finishes the activity that hosts the login fragment.
 */
package com.dangdang.lightreading.fragment;

final class LoginFinishRunnable implements Runnable
{

    LoginFinishRunnable(LoginFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.getActivity().finish();
    }

    final LoginFragment fragment;
}
