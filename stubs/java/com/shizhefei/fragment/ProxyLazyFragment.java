// Stand-in for ViewPagerIndicator (com.shizhefei, androidx flavour), not served here: only the members the app calls.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Holds the place of a page's fragment and makes that fragment (with the given arguments) only when the
 * page is first shown to the user, as a child in its own view.
 */
public class ProxyLazyFragment extends Fragment {
    private static final String KEY_CLASS = "ProxyLazyFragment.class";
    private static final String KEY_ARGS = "ProxyLazyFragment.args";
    private boolean created;

    public static Fragment lazy(Class<? extends Fragment> fragmentClass, Bundle args) {
        ProxyLazyFragment proxy = new ProxyLazyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CLASS, fragmentClass);
        bundle.putBundle(KEY_ARGS, args);
        proxy.setArguments(bundle);
        return proxy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(View.generateViewId());
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        created = getChildFragmentManager().getFragments().size() > 0;
        if (getUserVisibleHint()) createReal();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) createReal();
    }

    @SuppressWarnings("unchecked")
    private void createReal() {
        if (created) return;
        created = true;
        Class<? extends Fragment> cls = (Class<? extends Fragment>) requireArguments().getSerializable(KEY_CLASS);
        Fragment real = getChildFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), cls.getName());
        real.setArguments(requireArguments().getBundle(KEY_ARGS));
        getChildFragmentManager().beginTransaction().add(requireView().getId(), real).commitAllowingStateLoss();
    }
}
