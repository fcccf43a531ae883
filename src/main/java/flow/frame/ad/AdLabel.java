package flow.frame.ad;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告模块一些标记标签
 */
@StringDef({AdLabel.IS_VIDEO, AdLabel.IS_DIALOG, AdLabel.OUT_LOAD_LINKER, AdLabel.ONCE_SHOW})
@Retention(RetentionPolicy.SOURCE)
public @interface AdLabel {
    /**
     * 指示请求的广告是视频类型的原生广告。
     */
    String IS_VIDEO = "ad_label.is_video";
    /**
     * 指示对话框类型的广告 <br/>
     */
    String IS_DIALOG = "ad_label.is_dialog";
    /**
     * 指示自己控制加载广告 <br/>
     */
    String OUT_LOAD_LINKER = "ad_label.out_load_linker";
    /**
     * 是否在后台一次后不再请求
     */
    String ONCE_SHOW = "ad_label.once_show";
}
