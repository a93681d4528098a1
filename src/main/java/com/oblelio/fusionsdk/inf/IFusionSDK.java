package com.oblelio.fusionsdk.inf;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;

/**
 * 第三方SDK接口
 */
public interface IFusionSDK extends IFusionActivitySDK{

    /**
     * 渠道标识，唯一性
     */
    String getSdkName();

    /**
     * 初始化
     *
     * @param context  应用上下文 注意：必须为Activity
     * @param fsInitParams 初始化参数
     * @param fsListener   初始化监听
     */
    void init(Activity context, FsInitParams fsInitParams, FsListener fsListener);

    /**
     * 登录
     *
     * @param context  应用上下文 注意：必须为Activity
     */
    void login(Activity context, String params);

    /**
     * 提交RoleInfo数据
     *
     * @param context  应用上下文 必须为fsActivity
     * @param gameRoleInfo  GameRoleInfo gameRoleInfo
     */
    void submitGameRoleInfo(Activity context, GameRoleInfo gameRoleInfo);

    /**
     * 切换账号
     *
     * @param context  应用上下文 必须为fsActivity
     */
    void logout(Activity context);

    /**
     * 支付
     *
     * @param context  应用上下文 必须为fsActivity
     * @param payParams    FsPayParams fsPayParams
     * @param gameRoleInfo  GameRoleInfo gameRoleInfo
     */
    void pay(Activity context, FsPayParams payParams, GameRoleInfo gameRoleInfo);

    /**
     * 退出
     *
     * @param context  应用上下文 必须为fsActivity
     */
    void exit(Activity context);

    /**
     * 设置横屏
     */
    void setIsLandScape(boolean isLandScape);

    /**
     * 是否展示浮标
     */
    void showFloatView(Activity context, boolean isShowFloatView);

    /**
     * 是否展示用户中心
     */
    void showUserCenter(Activity context, boolean isShowUserCenterView);

    /**
     * 查询用户信息
     *
     * @return return SDKUserInfo
     */
    SDKUserInfo queryUserInfo();

    /**
     * 获取SDK私有配置
     */
    String getExtrasConfig(String key);

    /**
     * 是否展示退出框
     *
     * @return true,不展示系统退出框,false,展示系统退出框
     */
    boolean isShowExitDialog();

    /**
     * 是否展示用户中心
     *
     * @return true,不展示,false,展示
     */
    boolean isShowUserCenter();

    /**
     * 是否支持调用其他函数
     *
     * @return true,支持,false,不支持
     */
    boolean isSupportMethod(String functionName);

    /**
     * 调用其他函数
     *
     * @param context        应用上下文 必须为fsActivity
     * @return 函数返回相应值
     */
    String callFunction(Activity context, String functionName, String callBackListener);
    /**
     * 调用函数
     *
     * @param context        应用上下文 通过传入context可为SDK提供更多功能
     * @param functionType   sdk api 类型值
     * @param callbackListener  sdk api 调用监听
     * @return 函数返回相应值
     */
    String callFunction(Activity context, int functionType, String callbackListener);


    /**
     * 是否等待sdk登录View
     *
     * @return true,用户需要等待sdk登录View,false,不需要等待
     */
    boolean checkNeedLoginView();
}
