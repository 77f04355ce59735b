package com.dallalix.aboutus.travemark.bean;

import java.util.List;

/**
 * Whole reply of getEssayDetailById for a 游记 (essaytype YJ).
 */
public class YjOnlineResponse {
    public ResponseBody responseBody;

    public static class ResponseBody {
        public EssayInfoVo essayInfoVo;
        public List<YjOnlineDayBean> paragraphInfo;
    }
}
