package com.calriza.freecallpro.bean.res;

import com.alibaba.fastjson.annotation.JSONField;
import com.calriza.freecallpro.bean.BaseBean;

import java.util.List;

/**
 * The bonus countries of the invite page, as ISO codes, under the keys "3000" and "10000" (the
 * points an invite from there earns).
 */
public class ResRecommendBean extends BaseBean {
    private List<String> _$3000;
    private List<String> _$10000;

    @JSONField(name = "3000")
    public List<String> get_$3000() {
        return _$3000;
    }

    @JSONField(name = "3000")
    public void set_$3000(List<String> _$3000) {
        this._$3000 = _$3000;
    }

    @JSONField(name = "10000")
    public List<String> get_$10000() {
        return _$10000;
    }

    @JSONField(name = "10000")
    public void set_$10000(List<String> _$10000) {
        this._$10000 = _$10000;
    }
}
