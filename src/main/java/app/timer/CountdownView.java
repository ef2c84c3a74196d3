package app.timer;

/**
 * getMaxTime is read only once, when CountdownController is constructed.
 */
public interface CountdownView {

    /**
     * 获取最大时长
     * @return 最大时长
     */
    int getMaxTime();

    /**
     * 设置进度
     * @param elapsedSeconds 进度
     */
    void setProgress(float elapsedSeconds);

    /**
     * <p>
     * 显示View
     * </p>
     */
    void show();

    /**
     * <p>
     * 隐藏View
     * </p>
     */
    void hide();

}
