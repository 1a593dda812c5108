/*
 * Pairs a top-up frequency type code with the string resource id that labels it. The setters
 * chain, the class is Serializable, and both fields stay 0 until set.
 */
package com.garvolin.siftlia.holders;

import java.io.Serializable;

public class TopupFrequencyHolder implements Serializable {
    private int mType;
    private int mTextRes;

    public int getType() {
        return mType;
    }

    public TopupFrequencyHolder setType(int type) {
        mType = type;
        return this;
    }

    public int getTextRes() {
        return mTextRes;
    }

    public TopupFrequencyHolder setTextRes(int textRes) {
        this.mTextRes = textRes;
        return this;
    }

    @Override
    public String toString() {
        return "TopupFrequencyHolder{" +
                "mType=" + mType +
                ", mTextRes=" + mTextRes +
                '}';
    }
}
