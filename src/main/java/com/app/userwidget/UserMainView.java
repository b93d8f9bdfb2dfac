package com.app.userwidget;

import com.app.model.protocol.UserDetailP;

/**
 * 用户中心界面
 */
public interface UserMainView extends UserMainController{

    /**
     * 展示用户信息到界面
     */
    void showUserInfo(UserDetailP currUser);

    /**
     * 设置用户资料完善度
     * @param percent 完善度百分比
     */
    void setInfoPercent(int percent);

    /**
     * 设置我的自拍图片数
     * @param num 自拍图片数
     */
    void setAlbumNum(int num);

    /**
     * 设置查看我的人数
     * @param num 查看我的人数
     */
    void setLookedMeNum(int num);
    
    /**
     * 设置关注我的人数
     * @param num 关注我的人数
     */
    void setConcernedMeNum(int num);

    /**
     * 设置我关注的人数
     * @param num 我关注的人数
     */
    void setMyAttention(int num);

    /**
     * 显示普通消息文本
     */
    void showMessage(String msg);

    /**
     * 显示错误文本
     */
    void showErrorMessage(String msg);

}
