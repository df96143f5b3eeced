/*
 * Swaps whatever fragment occupies a container view for the given fragment through a lazily
 * created shared instance, and records each swap on the back stack.
 */
package com.obdezo.bizcard.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

// 지정한 컨테이너의 fragment를 교체하고 백스택에 추가한다
public class FragmentReplacer {

    private static FragmentReplacer instance;

    public static FragmentReplacer getInstance() {
        if (instance == null) {
            instance = new FragmentReplacer();
        }
        return instance;
    }

    public void replaceFragment(FragmentManager fragmentManager,
                                Fragment fragment,
                                int containerViewId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        // A back-stack entry with a null name lets the back button undo the swap and restore the
        // previous fragment. commit only schedules the transaction, and it throws if the activity
        // state has already been saved.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
