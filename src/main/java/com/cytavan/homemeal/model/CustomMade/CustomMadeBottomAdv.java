package com.cytavan.homemeal.model.CustomMade;

import com.cytavan.homemeal.model.Home.HomeAdv;

/**
 * Same envelope as BaseResult, with data a single HomeAdv. data is null when the answer leaves it
 * out.
 */
public class CustomMadeBottomAdv {

    private boolean result;
    private String msg;
    private HomeAdv data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(HomeAdv data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public HomeAdv getData() {
        return data;
    }
}
