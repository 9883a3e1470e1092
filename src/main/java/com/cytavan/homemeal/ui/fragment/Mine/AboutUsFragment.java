package com.cytavan.homemeal.ui.fragment.Mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavan.homemeal.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsFragment extends Fragment {
    /**
     * Must equal the fragtype MineFragment passes for its "about" row ('i').
     */
    public static final char AboutUsFragmentTag = 'i';// 关于我们

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootAboutUsFragmentView = inflater.inflate(R.layout.fragment_about_us, container, false);
        ((TextView) rootAboutUsFragmentView.findViewById(R.id.tv_title)).setText("关于我们");
        try {
            // Looks up this app's own package, so the lookup should succeed. If it fails,
            // tv_version keeps whatever text the layout gave it.
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) rootAboutUsFragmentView.findViewById(R.id.tv_version)).setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rootAboutUsFragmentView;
    }
}
