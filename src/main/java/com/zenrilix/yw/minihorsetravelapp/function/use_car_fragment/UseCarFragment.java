/*
 * An empty support-library Fragment that adds no views, state or behavior.
 */
package com.zenrilix.yw.minihorsetravelapp.function.use_car_fragment;

import android.support.v4.app.Fragment;

public class UseCarFragment extends Fragment {
}
