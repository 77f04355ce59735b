/*
 * Holds the response for the shake feature: one ShakeInfoVo, read and written through a plain
 * getter and setter.
 */
package com.dallalix.aboutus.response;

import com.dallalix.aboutus.entity.ShakeInfoVo;

/*
    摇一摇实体bean
 */
public class ShakeInfoRespose{

    private ShakeInfoVo ShakeInfoVO;


    public ShakeInfoVo getShakeInfoVO() {
        return ShakeInfoVO;
    }

    public void setShakeInfoVO(ShakeInfoVo shakeInfoVO) {
        ShakeInfoVO = shakeInfoVO;
    }
}
