package com.zendevo.cloudipc.event;

import java.io.Serializable;

/**
 * Every callback is an empty default, so a subclass overrides only the ones it needs. Subclass
 * state must itself be serializable to be written out.
 */
public class IntListener implements Serializable {

    public void onFirst(Integer t) {

    }

    public void onSecond(Integer t) {
    }

    public void onThird(Integer t) {
    }

    public void onFourth(Integer t) {
    }


    public void onFifth(Integer t) {
    }


    public void onSixth(Integer t) {
    }


    public void onSeventh(Integer t) {
    }


    public void onEighth(Integer t) {
    }


    public void onNinth(Integer t) {
    }

    public void onTenth(Integer t) {
    }


    public void onEleventh(Integer t) {
    }


    public void onTwelfth(Integer t) {
    }


}
