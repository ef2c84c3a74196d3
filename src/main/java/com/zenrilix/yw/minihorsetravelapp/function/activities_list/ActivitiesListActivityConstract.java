/*
 * Pairs the activity list view and presenter: the presenter fetches and parses, and the view
 * displays results and handles item taps.
 */
package com.zenrilix.yw.minihorsetravelapp.function.activities_list;

public interface ActivitiesListActivityConstract {
    interface ActivitiesListView {
        void showActivitiesList(Object obj);
        void sendPos(int position, String broadcastOwner, String url);
    }

    interface ActivitiesListPresenter {
        void getActivitiesList(String url, Class<?> clazz, String... paramsName);
    }
}
