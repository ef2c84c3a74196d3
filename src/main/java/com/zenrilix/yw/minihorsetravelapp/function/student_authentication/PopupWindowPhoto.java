/*
 * Shows a full-screen popup for picking how to get a photo and reports the choice back to the
 * StuAuthView that created it. The constructor inflates the layout, finds the four clickable views
 * and attaches one shared NoDoubleClickListener to all of them. Taking a photo reports way 0, the
 * album reports way 1, and the cancel text and ll_way_photo only close the popup.
 */
package com.zenrilix.yw.minihorsetravelapp.function.student_authentication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import common.widget.popup.base.BasePopupWindow;

public class PopupWindowPhoto extends BasePopupWindow {

    private final TextView tv_way_photo,tv_way_album,tv_way_cancle;
    private final LinearLayout ll_way_photo;
    private StuAuthConstract.StuAuthView stuAuthView;

    public PopupWindowPhoto(StuAuthConstract.StuAuthView stuAuthView) {
        this.stuAuthView = stuAuthView;
        // Inflates with the application context and no parent, so the root's layout params are not
        // applied; the size comes from the setWidth and setHeight calls instead.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.popwin_select_photo_way, null);
        setContentView(view);
        // The popup fills the screen in both directions.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ll_way_photo = (LinearLayout) view.findViewById(R.id.ll_way_photo);
        tv_way_photo = (TextView) view.findViewById(R.id.tv_way_photo);
        tv_way_album = (TextView) view.findViewById(R.id.tv_way_album);
        tv_way_cancle = (TextView) view.findViewById(R.id.tv_way_cancle);
        // The listener field's initializer has already run by the time the constructor body
        // executes, so initData attaches a non-null listener.
        initData();
    }

    private void initData() {
        //为控件绑定监听器
        ll_way_photo.setOnClickListener(noDoubleClickListner);
        tv_way_photo.setOnClickListener(noDoubleClickListner);
        tv_way_album.setOnClickListener(noDoubleClickListner);
        tv_way_cancle.setOnClickListener(noDoubleClickListner);
    }

    public NoDoubleClickListener noDoubleClickListner = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_way_photo:
                    dismiss();
                    break;
                case R.id.tv_way_photo:
                    stuAuthView.showTakePhotoWay(0);
                    dismiss();
                    break;
                case R.id.tv_way_album:
                    stuAuthView.showTakePhotoWay(1);
                    dismiss();
                    break;
                case R.id.tv_way_cancle:
                    dismiss();
                    break;
            }
        }
    };
}
