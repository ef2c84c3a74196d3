/*
 * Declares the student-authentication contracts: the presenter fetches schools and uploads the
 * form with one image, and the view gets the parsed results, the chosen school and photo source.
 */
package com.zenrilix.yw.minihorsetravelapp.function.student_authentication;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

public interface StuAuthConstract {

    interface StuAuthView{
        void showSchoolList(Object object);
        void showUploadStuInfoResult(Object object);

        void showSelectSchool(String name, String code);

        /**
         * PopupWindowPhoto passes 0 for taking a photo and 1 for the album.
         */
        void showTakePhotoWay(int way);
    }
    interface StuAuthPresenter extends BasePresenter{
        void getSchoolData(String url, Class<?> claszz, String... objects);

        void uploadStudentInfo(String url, String key, String imagePath, Class<?> claszz, String... objects);
    }
}
