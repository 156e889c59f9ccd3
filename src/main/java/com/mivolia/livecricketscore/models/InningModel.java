/*
 * Groups up to four InningDetail records found under the JSON keys "1" to "4" and exposes them as
 * first to fourth. Because the class is Serializable, a non-null InningDetail that is not
 * Serializable would make serialization throw.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InningModel implements Serializable {

    /**
     * Gson binds these numeric keys through the annotation, since "1" cannot be a field name; a
     * missing key leaves that field null.
     */
    @SerializedName("1")
    InningDetail first;
    @SerializedName("2")
    InningDetail second;
    @SerializedName("3")
    InningDetail third;
    @SerializedName("4")
    InningDetail fourth;

    public InningDetail getFirst() {
        return first;
    }

    public void setFirst(InningDetail first) {
        this.first = first;
    }

    public InningDetail getSecond() {
        return second;
    }

    public void setSecond(InningDetail second) {
        this.second = second;
    }


    public InningDetail getThird() {
        return third;
    }

    public void setThird(InningDetail third) {
        this.third = third;
    }

    public InningDetail getFourth() {
        return fourth;
    }

    public void setFourth(InningDetail fourth) {
        this.fourth = fourth;
    }
}
