/*
 * Adds Authorization and Date headers that sign a request in the HTTP Signature style.
 * addSignatureToHeader takes one timestamp from getDateForSignature and pairs it with the request
 * line from getRequestLine to form a two-line signing string. The nested UtilEncode then computes
 * an HMAC-SHA256 over that string, keyed by the secret value's bytes, and Base64-encodes it. The
 * headers map is filled in place, or created when null, and returned.
 */
package com.garvolin.siftlia.ws;

import android.util.Base64;

import com.android.volley.Request;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UString;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class URLRequestSigner {

        public static Map<String, String> addSignatureToHeader (Map<String, String> headers, String url, int method, String key, String value){

            // If UString.stringsExist rejects key, value or url, nothing is signed and headers
            // comes back as passed, possibly null.
            if(!UString.stringsExist(key, value, url)){

                return headers;

            }else {

                // Only a null map is replaced, so a caller that gets past the check above always
                // gets a map back.
                if (headers == null)
                    headers = new HashMap<>();

                // One timestamp feeds both the signing string and the Date header, so the two
                // match; reading the clock twice could cross a second boundary.
                String date = getDateForSignature();
                byte[] arrKey = value.getBytes();

                // The lines follow the order named in the header's headers field, request line
                // first, joined by a single newline.
                String signingString = String.format("(request-line): %s\ndate: %s",
                        getRequestLine(url, method),
                        date);

                UDebug.log("Signing String::"+signingString+"::");
                // keyId carries key exactly as given; if the HMAC step returns an empty array, the
                // signature field is an empty string.
                headers.put("Authorization",
                        String.format("Signature keyId=\"%s\",algorithm=\"%s\",signature=\"%s\",headers=\"(request-line) date\"",
                                key, "hmac-sha256", UtilEncode.base64EncodeByteArrAsString(UtilEncode.encodeSha256HMAC(arrKey, signingString))));
                headers.put("Date", date);

            }

            return headers;

        }

        private static String getRequestLine (String url,int method){

            if(!UString.stringExists(url))return "";

            // A method other than the four below leaves this empty, so the request line starts with a
            // space.
            String methodString = "";

            switch (method) {

                case Request.Method.GET:
                    methodString = "get";
                    break;

                case Request.Method.POST:
                    methodString = "post";
                    break;

                case Request.Method.PUT:
                    methodString = "put";
                    break;

                case Request.Method.DELETE:
                    methodString = "delete";
                    break;

            }

            String requestString = url.replaceFirst("https:/", "").replaceFirst("http:/", "");

            return methodString + " " + requestString ;

        }


        private static String getDateForSignature() {
            // Locale.CANADA fixes English day and month names whatever the device locale, and z
            // prints the default time zone's short name. A new formatter on each call avoids
            // sharing a SimpleDateFormat across threads.
            SimpleDateFormat sdf = new SimpleDateFormat( "EEE, d MMM yyyy HH:mm:ss z", Locale.CANADA);
            return sdf.format(new Date());
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////// SUBACLASE
        private static class UtilEncode {

            // Log properties
            private static final String TAG = "EncodeDecodeUtils";


            ////////////////////////////////////////////////////////////////////////////////////////////////// DEFINES Y CONSTANTES
            // Parameter for a dictionary values
            private static final String KEY = "key";

            // Algorithm constants
            private static final String HMAC_MD5    = "HmacMD5";
            private static final String HMAC_SHA1   = "HmacSHA1";
            public  static final String HMAC_SHA256 = "HmacSHA256";


            ////////////////////////////////////////////////////////////////////////////////////////////////// ESTÁTICAS INTERNAS PROYECTO
            public static byte[] base64DecodeAsByteArr (String stringToDecode)							{
                return Base64.decode(stringToDecode, Base64.NO_WRAP);
            }

            public static String base64EncodeByteArrAsString (byte[] sStringOrByteArr)					{
                // NO_WRAP keeps the result on one line with no trailing newline, as a header value
                // needs.
                return Base64.encodeToString(sStringOrByteArr, Base64.NO_WRAP);
            }

            public static String base64Decode(String encoded)											{return UtilEncode.decode(encoded);}


            private static String decode(String encoded) {
                String aDecodedContent = "";

                try {
                    byte[] decodedBarr = Base64.decode(encoded, Base64.NO_WRAP);

                    aDecodedContent = new String(decodedBarr, "ASCII");
                } catch (UnsupportedEncodingException e) {
                    UDebug.log("An error ocurred trying to base64-decode input: [" + encoded + "]" +
                            ", unsing encoding \"ASCII\" [" + e + "]" +
                            ", [" + e.getMessage() + "]");
                }

                return aDecodedContent;
            }

            /**
             * Any exception prints its stack trace and becomes an empty array, so callers see
             * empty output instead of a failure.
             */
            public static byte[] encodeSha256HMAC(byte[] secretKeyBarr, String content) {
                try {
                    return encode(content, secretKeyBarr, HMAC_SHA256);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new byte[]{};
                }
            }

            /**
             * An unsupported encoding, an invalid key or an unknown algorithm is caught here and
             * leaves the initial empty array as the result.
             */
            private static byte[] encode(String content, byte[] secretKeyBarr, String algorithm) throws Exception {
                byte[] encodedResult = new byte[]{};

                try {
                    SecretKeySpec keySpec = new SecretKeySpec(secretKeyBarr, algorithm);

                    Mac mac = Mac.getInstance(algorithm);
                    mac.init(keySpec);

                    // Java's ASCII encoder turns any non-ASCII character into a question-mark byte
                    // before hashing.
                    byte[] contentBarr = content.getBytes("ASCII");

                    encodedResult = mac.doFinal(contentBarr);
                } catch (UnsupportedEncodingException e) {
                } catch (InvalidKeyException e) {
                } catch (NoSuchAlgorithmException e) {
                }

                return encodedResult;
            }


        }




}
