/*
 * Plain wrapper holding one EPayPalSDK in the field response, with a setter and toString. Unlike
 * its neighbours, it neither extends RBase nor annotates its field.
 */
package com.garvolin.siftlia.ws.entities.payment.makepaypalpayment;

public class RPayPalSDK {

    private EPayPalSDK response;

    public EPayPalSDK getResponse() {
        return response;
    }

    public void setResponse(EPayPalSDK response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "RPayPalSDK{" +
                "response=" + response +
                '}';
    }
}
