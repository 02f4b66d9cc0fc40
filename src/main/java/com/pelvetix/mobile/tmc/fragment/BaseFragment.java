/*
 * Base fragment that logs each lifecycle callback from attach to detach under a tag built from the
 * class name, id and tag. Each override calls super first and then logs, so a log line marks a
 * step that has completed. Subclasses get this logging only for the callbacks where they call
 * super.
 */
package com.pelvetix.mobile.tmc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvetix.mobile.tmc.util.AppLog;

public class BaseFragment extends Fragment {

    /**
     * Example: "HomeFragment[id:2131230900, tag:null]". getId is 0 for a fragment that was not
     * added to a container.
     */
    protected String logTag() {
        return getClass().getSimpleName() + "[id:" + getId() + ", tag:" + getTag() + "]";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        AppLog.log(logTag(), "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(logTag(), "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.log(logTag(), "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.log(logTag(), "onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log(logTag(), "onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.log(logTag(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log(logTag(), "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.log(logTag(), "onDetach");
    }
}
