/*
 * Numbers payment methods as ints, with negatives for NA and the add-new entries; METHODS and
 * SUFFIXES run in parallel, so SUFFIXES.get(i) is the text for METHODS.get(i), e.g. index 2 pairs
 * AMERICAN_EXPRESS with "americanexpress".
 */
package com.garvolin.siftlia.types;

import java.util.Arrays;
import java.util.List;

public class TPaymentMethods {


	public static final int NA = -1;
	
	public static final int VISA = 0;
	public static final int MASTERCARD = 1;
	public static final int AMERICAN_EXPRESS = 2;
	public static final int CARTE_BLEU = 3;
	public static final int PAYPAL = 4;
	public static final int STRIPE = 5;
	public static final int ADD_GOOGLE_PAY = 6;
	/**
	 * Add-new entries count down from -2 to -5, leaving -1 to NA.
	 */
	public static final int ADD_NEW_CARD = -2;
	public static final int ADD_NEW_PAYPAL = -3;
	public static final int ADD_NEW_PAYSAFE = -4;
	public static final int ADD_SMART_2_PAY = -5;
	public static final int TRIPLE_A = 7;
	
	
	/**
	 * Lists codes 0 to 4 only, so STRIPE, ADD_GOOGLE_PAY, TRIPLE_A and the negative codes have no
	 * suffix; Arrays.asList gives a fixed-size list, so add or remove throws
	 * UnsupportedOperationException.
	 */
	public static final List<Integer> METHODS = Arrays.asList(
			
			VISA,
			MASTERCARD,
			AMERICAN_EXPRESS,
			CARTE_BLEU,
			PAYPAL
	);

	
	private static final String SUFFIX_VISA = "visa";
	private static final String SUFFIX_MASTERCARD = "mastercard";
	private static final String SUFFIX_AMERICAN_EXPRESS = "americanexpress";
	private static final String SUFFIX_CARTE_BLEU = "cartebleu";
	private static final String SUFFIX_PAYPAL = "paypal";

	
	public static final List<String> SUFFIXES = Arrays.asList(
			
			SUFFIX_VISA,
			SUFFIX_MASTERCARD,
			SUFFIX_AMERICAN_EXPRESS,
			SUFFIX_CARTE_BLEU,
			SUFFIX_PAYPAL
			);
	
	
}
