package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

/**
 * 用于生成渠道适配器的管理类
 */
public class AdapterManager {
    /**
     * Holds a single adapter per process, created lazily by initAdapter.
     */
    private static IAdapter _curAdapter = null;

    /**
     * 初始化渠道适配器
     * @param activity 应用Activity
     * @return IAdapter适配器实例，失败时返回null
     */
    public static IAdapter initAdapter(Activity activity) {
        // Once an adapter exists, later calls return it without reading the config again. After a
        // failure the field stays null, so the next call tries again.
        if(_curAdapter == null){
            String sdkName = FusionConfigHelper.getInstance().getSdkName();
            if(sdkName != null && sdkName.length() > 0){
                // The class name is derived from the sdk name in lower case. For example, sdk name
                // "Demo" gives com.oblelio.fusionsdk.adapter.SDKdemoAdapter. The class needs a
                // public no-argument constructor for newInstance.
                String className = "com.oblelio.fusionsdk.adapter.SDK"+sdkName.toLowerCase(Locale.ROOT)+"Adapter";
                try {
                    @SuppressWarnings("unchecked")
                    Class<IAdapter> cls = (Class<IAdapter>) Class.forName(className);
                    _curAdapter = cls.newInstance();
                } catch (Exception e) {
                    JyLog.e(e.getMessage(), e);
                    JyLog.e("找不到"+sdkName+"对应的实现类");
                    _curAdapter = null;
                }
            }else{
                JyLog.e("sdkName不能为空！");
            }
        }
        return _curAdapter;
    }

    /**
     * 返回适配器实例
     * @return IAdapter适配器实例
     */
    public static IAdapter getAdapter(){
        return _curAdapter;
    }
}
