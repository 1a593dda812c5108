/*
 * Gives 29 countries consecutive int codes 0 to 28, with NA as -1 for none; countries lists them
 * in code order, so every code doubles as its own index.
 */
package com.garvolin.siftlia.types;

public class TCountriesRegister {
	
	/**
	 * Being -1, NA can never index countries, so check for it before any array lookup.
	 */
	public static final int NA = -1; 

	public static final int GERMANY = 0;
	public static final int AUSTRIA = 1;
	public static final int BELGIUM = 2;
	public static final int BULGARIA = 3;
	public static final int CYPRUS = 4;
	public static final int CROATIA = 5;
	public static final int DENMARK = 6;
	public static final int SPAIN = 7;
	public static final int ESTONIA = 8;
	public static final int FINLAND = 9;
	public static final int FRANCE = 10;
	public static final int GREECE = 11;
	public static final int HUNGARY = 12;
	public static final int ITALY = 13;
	public static final int LATVIA = 14;
	public static final int LITHUANIA = 15;
	public static final int LUXEMBOURG = 16;
	public static final int MALTA = 17;
	public static final int NORWAY = 18;
	public static final int NETHERLANDS = 19;
	public static final int POLAND = 20;
	public static final int PORTUGAL = 21;
	public static final int CZECH_REPUBLIC = 22;
	public static final int IRELAND = 23;
	public static final int ROMANIA = 24;
	public static final int SLOVAKIA = 25;
	public static final int SLOVENIA = 26;
	public static final int SWEDEN = 27;
	public static final int USA = 28;
	

	/**
	 * Entry i holds code i, e.g. countries[10] is FRANCE (10) and countries[28] is USA; a new
	 * country needs code 29 appended here to keep that match.
	 */
	public static final int countries[] = { 
		GERMANY, AUSTRIA, BELGIUM, BULGARIA, CYPRUS, CROATIA, DENMARK, SPAIN,
		ESTONIA, FINLAND, FRANCE, GREECE, HUNGARY, ITALY, LATVIA, LITHUANIA,
		LUXEMBOURG, MALTA, NORWAY, NETHERLANDS, POLAND, PORTUGAL,
		CZECH_REPUBLIC, IRELAND, ROMANIA, SLOVAKIA, SLOVENIA, SWEDEN, USA
	};
}
