/*
 * Adapter between ZXing's ResultPointCallback and the scanner's ViewfinderView: the decoder calls
 * foundPossibleResultPoint for each candidate point, and the point goes unchanged to the view,
 * which is the only state held.
 */
package app.scan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.zenrilix.yw.minihorsetravelapp.zxing.view.ViewfinderView;

/**
 * description: 回调，当 ResultPoint 寻找到了该点，调用 view 的 addPossibleResultPoint() 方法
 */
public final class ViewfinderCallback implements ResultPointCallback {
    public final ViewfinderView viewfinder;  // ZXing View

    public ViewfinderCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }
}
