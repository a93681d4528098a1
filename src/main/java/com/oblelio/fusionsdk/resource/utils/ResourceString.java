/*
 * Supplies fixed Chinese UI text by key, without using Android string resources: a static map is
 * filled once when the class loads, and getString reads from it. Unknown, null or empty keys, and
 * keys mapped to empty text, all yield an empty string, so callers never get null back. Nothing in
 * this class changes the map after the static block.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceString {
    /**
     * Key-to-text table; keys follow several naming styles and must be passed exactly as written
     * below, since lookup is a plain HashMap get with no fallback to similar names.
     */
    private static Map<String, String> resourceStringMap = new HashMap<String, String>();
    static {
        // Runs once at class initialization; if a key were put twice, only the later text would be
        // kept.
        resourceStringMap.put("kkuu_sdk_ver_name", "版本号：2.1.1");
        resourceStringMap.put("oblelio", "万界");
        resourceStringMap.put("txtChongZhiJiner", "充值金额:");
        resourceStringMap.put("txtLijiZhifu", "立即支付");
        resourceStringMap.put("lw_one_key_register", "一键注册");
        resourceStringMap.put("lw_enter_game", "进入游戏");
        resourceStringMap.put("lw_input_pwd", "请输入密码");
        resourceStringMap.put("txtLianxiKefuQQ", "提示：若遇到无法到账的情况，请联系客服QQ：");
        resourceStringMap.put("lw_input_account", "请输入账号");
        resourceStringMap.put("jy_input_6_16_num_or_english_account", "帐号由6-16位数字、字母组成");
        resourceStringMap.put("jy_input_6_16_num_or_english_pwd","密码支持6-16位字母、数字");
       resourceStringMap.put("forget_pew","忘记密码");
        resourceStringMap.put("lw_account_login","KKUU账号登录");
        resourceStringMap.put("jy_account_reg","KKUU账号注册");
        resourceStringMap.put("oblelio_reg_account","注册账号");
        resourceStringMap.put("login_cancel","登录取消");
        resourceStringMap.put("request_fail","网络请求失败");
        resourceStringMap.put("show_floatviwe_before_create","调用悬浮窗显示方法之前必须先创建悬浮窗");
        resourceStringMap.put("lw_forum", "论坛");
        resourceStringMap.put("lw_gift", "礼包");
        resourceStringMap.put("lw_account", "账户");
        resourceStringMap.put("lw_help", "帮助");
        resourceStringMap.put("jy_sure", "确认");
        resourceStringMap.put("jy_back", "返回");
        resourceStringMap.put("jy_cancel", "取消");
        resourceStringMap.put("guset_login", "游客登录");
        resourceStringMap.put("lw_recommended", "推荐");
        resourceStringMap.put("lw_hide", "隐藏");
        resourceStringMap.put("lw_platform", "KKUU游戏平台");
        resourceStringMap.put("lw_gift_center", "礼包中心");
        resourceStringMap.put("lw_help_center", "帮助中心");
        resourceStringMap.put("lw_recomemnd_center", "游戏推荐");
        resourceStringMap.put("lw_gift_name", "礼包名");
        resourceStringMap.put("jy_game_player", "KKUU游戏玩家");
        resourceStringMap.put("jy_modify_pass","修改密码");
        resourceStringMap.put("lw_gift_get_success", "领取成功");
        resourceStringMap.put("lw_copy", "复制");
        resourceStringMap.put("lw_close", "关闭");
        resourceStringMap.put("jy_recharge_reorder", "充值记录");
        resourceStringMap.put("lw_no_reg_account", "您还未有注册的账号");
        resourceStringMap.put("lw_order_num", "订单号");
        resourceStringMap.put("lw_game_name2", "游戏名");
        resourceStringMap.put("lw_pay_money", "金额(元)");
        resourceStringMap.put("lw_pay_time", "时间");
        resourceStringMap.put("lw_your_account", "你的账号为：");
        resourceStringMap.put("lw_current_pwd", "当前密码");
        resourceStringMap.put("lw_new_pwd", "新密码");
        resourceStringMap.put("confirm_commit", "确认提交");
        resourceStringMap.put("logout", "退出登录");
        resourceStringMap.put("jy_gift_get", "领取");
    }
    
    /**
     * Returns the text mapped to stringName, or "" otherwise; for example getString("jy_sure")
     * returns its entry from the table, while getString("missing") and getString(null) both return
     * "".
     */
    public static String getString(String stringName) {
        String result = "";
        // TextUtils.isEmpty treats null and a zero-length string alike, so a null key never
        // reaches the map.
        if (!TextUtils.isEmpty(stringName)) {
            // The value is fetched twice; the first fetch only checks that a non-empty mapping
            // exists, and the second one is returned.
            if (!TextUtils.isEmpty(resourceStringMap.get(stringName))) {
                result = resourceStringMap.get(stringName);
            }
        }
        return result;
    }
}
