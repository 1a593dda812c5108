/*
 * Names three-letter country codes as String constants, with names as they stand in English or
 * French, and gathers all 153 into countriesIso3. The array mostly follows declaration order but
 * moves three entries, so a constant's place in the source does not reliably give its array index.
 * The codes are sorted neither by name nor by value, so finding a code means a linear scan of the
 * array.
 */
package com.garvolin.siftlia.types;

/**
 * Each field is a static final String set from a literal, hence a compile-time constant: other
 * classes compile the text in, so a changed value reaches callers only once they are recompiled.
 */
public class TCountryIso3Codes {
	
	/**
	 * All values are upper-case and String.equals is case-sensitive, so input such as "afg"
	 * matches AFGHANISTAN only after toUpperCase.
	 */
	public static final String AFGHANISTAN = "AFG";
	public static final String AFRIQUE_DU_SUD = "ZAF";
	public static final String ALBANIE = "ALB";
	public static final String ALGERIE = "DZA";
	/**
	 * GERMANY keeps its place among the A names, so it sits at array index 4 between ALGERIE and
	 * ANGOLA.
	 */
	public static final String GERMANY = "DEU";
	public static final String ANGOLA = "AGO";
	public static final String ANGUILLA = "AIA";
	public static final String ANTIGUA_ET_BARBUDA = "ATG";
	public static final String ANTILLES_NEERLANDAISES = "ANT";
	/**
	 * SAUDI_ARABIA likewise sits in the A run, at index 9.
	 */
	public static final String SAUDI_ARABIA = "SAU";
	public static final String ARGENTINE = "ARG";
	public static final String ARMENIE = "ARM";
	public static final String ARUBA = "ABW";
	public static final String AUSTRIA = "AUT";
	public static final String AZERBAIJAN = "AZE";
	public static final String BAHAMAS = "BHS";
	public static final String BAHREIN = "BHR";
	public static final String BANGLADESH = "BGD";
	public static final String BARBADE = "BRB";
	/**
	 * Declared before BELGIUM, but the array puts BELARUS after BERMUDES at index 23, moving
	 * BELGIUM, BELIZE, BENIN and BERMUDES to indices 19 to 22.
	 */
	public static final String BELARUS = "BLR";
	public static final String BELGIUM = "BEL";
	public static final String BELIZE = "BLZ";
	public static final String BENIN = "BEN";
	public static final String BERMUDES = "BMU";
	public static final String BIRMANIE = "MMR";
	public static final String BOLIVIE = "BOL";
	public static final String BOTSWANA = "BWA";
	public static final String BRESIL = "BRA";
	public static final String BURKINA_FASO = "BFA";
	public static final String BURUNDI = "BDI";
	public static final String CAMBODGE = "KHM";
	public static final String CAMEROUN = "CMR";
	public static final String CANADA = "CAN";
	public static final String CAPE_VERDE = "CPV";
	public static final String CHILI = "CHL";
	public static final String CHINE = "CHN";
	public static final String CHYPRE = "CYP";
	public static final String COLOMBIE = "COL";
	public static final String COMORES = "COM";
	/**
	 * SOUTH_KOREA sits with the C names, at index 39, right after COMORES.
	 */
	public static final String SOUTH_KOREA = "KOR";
	public static final String COSTA_RICA = "CRI";
	public static final String COTE_DIVOIRE = "CIV";
	public static final String CUBA = "CUB";
	public static final String DOMINIQUE = "DMA";
	public static final String EGYPTE = "EGY";
	public static final String EMIRATS_ARABES_UNIS = "ARE";
	public static final String EQUATEUR = "ECU";
	public static final String ESPAGNE = "ESP";
	/**
	 * UNTED_STATES lands at index 48, after ESPAGNE and before ETHIOPIA.
	 */
	public static final String UNTED_STATES = "USA";
	public static final String ETHIOPIA = "ETH";
	public static final String FIDJI = "FJI";
	public static final String FRANCE = "FRA";
	public static final String GABON = "GAB";
	public static final String GAMBIE = "GMB";
	public static final String GHANA = "GHA";
	public static final String GREECE = "GRC";
	public static final String GRENADE = "GRD";
	public static final String GUATEMALA = "GTM";
	/**
	 * The array swaps this pair: GUINEE_BISSAU is at index 58 and GUINEE at 59, the reverse of
	 * their declaration order.
	 */
	public static final String GUINEE = "GIN";
	public static final String GUINEE_BISSAU = "GNB";
	public static final String GUYANA = "GUY";
	public static final String HAITI = "HTI";
	public static final String HONDURAS = "HND";
	/**
	 * ILES_CAIMANS, ILES_TURQUES_ET_CAIQUES and ILES_VIERGES_BRITANNIQUES follow HONDURAS at
	 * indices 63 to 65, ahead of INDE at 66.
	 */
	public static final String ILES_CAIMANS = "CYM";
	public static final String ILES_TURQUES_ET_CAIQUES = "TCA";
	public static final String ILES_VIERGES_BRITANNIQUES = "VGB";
	public static final String INDE = "IND";
	public static final String INDONESIE = "IDN";
	public static final String IRAK = "IRQ";
	public static final String IRAN = "IRN";
	public static final String ITALY = "ITA";
	public static final String JAMAIQUE = "JAM";
	public static final String JAPAN = "JPN";
	public static final String JORDANIE = "JOR";
	public static final String KENYA = "KEN";
	public static final String KIRGHIZISTAN = "KGZ";
	/**
	 * KOSOVO is at index 76, where declaration and array order agree.
	 */
	public static final String KOSOVO = "XXK";
	public static final String KOWEIT = "KWT";
	public static final String LAOS = "LAO";
	public static final String LEBANON = "LBN";
	public static final String LIBERIA = "LBR";
	public static final String LITHUANIA = "LTU";
	public static final String LUXEMBOURG = "LUX";
	public static final String MADAGASCAR = "MDG";
	public static final String MALAISIE = "MYS";
	public static final String MALAWI = "MWI";
	public static final String MALI = "MLI";
	public static final String MAROC = "MAR";
	public static final String MEXIQUE = "MEX";
	public static final String MOLDAVIE = "MDA";
	public static final String MONGOLIA = "MNG";
	public static final String MONTSERRAT = "MSR";
	public static final String MOZAMBIQUE = "MOZ";
	public static final String NAMIBIA = "NAM";
	public static final String NAURU = "NRU";
	public static final String NEPAL = "NPL";
	/**
	 * Declared between NEPAL and NICARAGUA, but the array places NETHERLANDS after PARAGUAY at
	 * index 107, so NICARAGUA through PARAGUAY each sit one index earlier than their declaration
	 * order, e.g. PARAGUAY at 106.
	 */
	public static final String NETHERLANDS = "NLD";
	public static final String NICARAGUA = "NIC";
	public static final String NIGER = "NER";
	public static final String NIGERIA = "NGA";
	public static final String OMAN = "OMN";
	public static final String OUGANDA = "UGA";
	public static final String OUZBEKISTAN = "UZB";
	public static final String PAKISTAN = "PAK";
	public static final String PALESTINE = "PSE";
	public static final String PANAMA = "PAN";
	public static final String PAPOUASIE_NOUVELLE_GUINEE = "PNG";
	public static final String PARAGUAY = "PRY";
	/**
	 * From PEROU to ZIMBABWE, array order again matches declaration order, so PEROU is at index
	 * 108 and ZIMBABWE at 152, the last entry.
	 */
	public static final String PEROU = "PER";
	public static final String PHILIPPINES = "PHL";
	public static final String POLOGNE = "POL";
	public static final String PORTO_RICO = "PRI";
	public static final String PORTUGAL = "PRT";
	public static final String QATAR = "QAT";
	public static final String REPUBLIQUE_CENTRAFRICAINE = "CAF";
	public static final String REPUBLIQUE_DEMOCRATIQUE_DU_CONGO = "COD";
	public static final String REPUBLIQUE_DOMINICAINE = "DOM";
	public static final String REPUBLIQUE_DU_CONGO = "COG";
	public static final String ROUMANIE = "ROU";
	public static final String ROYAUME_UNI = "GBR";
	public static final String RUSSIE = "RUS";
	public static final String RWANDA = "RWA";
	public static final String SAINT_CHRISTOPHE_ET_NIEVES = "KNA";
	public static final String SAINT_VINCENT_ET_LES_GRENADINES = "VCT";
	public static final String SAINTE_LUCIE = "LCA";
	public static final String SALVADOR = "SLV";
	public static final String SAMOA = "WSM";
	public static final String SENEGAL = "SEN";
	public static final String SIERRA_LEONE = "SLE";
	public static final String SINGAPOUR = "SGP";
	public static final String SOMALIE = "SOM";
	public static final String SOUDAN = "SDN";
	public static final String SRI_LANKA = "LKA";
	/**
	 * SWITZERLAND stays in the S run at index 133, between SRI_LANKA and SURINAME.
	 */
	public static final String SWITZERLAND = "CHE";
	public static final String SURINAME = "SUR";
	public static final String SWAZILAND = "SWZ";
	public static final String SYRIE = "SYR";
	public static final String TADJIKISTAN = "TJK";
	public static final String TANZANIE = "TZA";
	public static final String THAILANDE = "THA";
	public static final String TOGO = "TGO";
	public static final String TONGA = "TON";
	public static final String TRINITE_ET_TOBAGO = "TTO";
	public static final String TUNISIE = "TUN";
	public static final String TURQUIE = "TUR";
	public static final String UKRAINE = "UKR";
	public static final String URUGUAY = "URY";
	public static final String VANUATU = "VUT";
	public static final String VENEZUELA = "VEN";
	public static final String VIET_NAM = "VNM";
	public static final String YEMEN = "YEM";
	public static final String ZAMBIE = "ZMB";
	public static final String ZIMBABWE = "ZWE";

	/**
	 * Holds 153 entries, one per constant with no repeats; the comma after ZIMBABWE is legal in a
	 * Java array initializer and adds no element. The final modifier fixes only the reference, so
	 * the slots themselves can still be reassigned.
	 */
	public static final String countriesIso3[] = { 
		AFGHANISTAN, AFRIQUE_DU_SUD, ALBANIE, ALGERIE, GERMANY, ANGOLA,
		ANGUILLA, ANTIGUA_ET_BARBUDA, ANTILLES_NEERLANDAISES, SAUDI_ARABIA,
		ARGENTINE, ARMENIE, ARUBA, AUSTRIA, AZERBAIJAN, BAHAMAS, BAHREIN,
		BANGLADESH, BARBADE, BELGIUM, BELIZE, BENIN, BERMUDES, BELARUS,
		BIRMANIE, BOLIVIE, BOTSWANA, BRESIL, BURKINA_FASO, BURUNDI,
		CAMBODGE, CAMEROUN, CANADA, CAPE_VERDE, CHILI, CHINE, CHYPRE,
		COLOMBIE, COMORES, SOUTH_KOREA, COSTA_RICA, COTE_DIVOIRE, CUBA,
		DOMINIQUE, EGYPTE, EMIRATS_ARABES_UNIS, EQUATEUR, ESPAGNE, UNTED_STATES,
		ETHIOPIA, FIDJI, FRANCE, GABON, GAMBIE, GHANA, GREECE, GRENADE,
		GUATEMALA, GUINEE_BISSAU, GUINEE, GUYANA, HAITI, HONDURAS,
		ILES_CAIMANS, ILES_TURQUES_ET_CAIQUES, ILES_VIERGES_BRITANNIQUES, INDE,
		INDONESIE, IRAK, IRAN, ITALY, JAMAIQUE, JAPAN, JORDANIE, KENYA,
		KIRGHIZISTAN, KOSOVO, KOWEIT, LAOS, LEBANON, LIBERIA, LITHUANIA,
		LUXEMBOURG, MADAGASCAR, MALAISIE, MALAWI, MALI, MAROC, MEXIQUE,
		MOLDAVIE, MONGOLIA, MONTSERRAT, MOZAMBIQUE, NAMIBIA, NAURU, NEPAL,
		NICARAGUA, NIGER, NIGERIA, OMAN, OUGANDA, OUZBEKISTAN,
		PAKISTAN, PALESTINE, PANAMA, PAPOUASIE_NOUVELLE_GUINEE, PARAGUAY, NETHERLANDS, PEROU, PHILIPPINES, POLOGNE, PORTO_RICO, PORTUGAL, QATAR,
		REPUBLIQUE_CENTRAFRICAINE, REPUBLIQUE_DEMOCRATIQUE_DU_CONGO,
		REPUBLIQUE_DOMINICAINE, REPUBLIQUE_DU_CONGO, ROUMANIE, ROYAUME_UNI,
		RUSSIE, RWANDA, SAINT_CHRISTOPHE_ET_NIEVES,
		SAINT_VINCENT_ET_LES_GRENADINES, SAINTE_LUCIE, SALVADOR, SAMOA,
		SENEGAL, SIERRA_LEONE, SINGAPOUR, SOMALIE, SOUDAN, SRI_LANKA,
		SWITZERLAND, SURINAME, SWAZILAND, SYRIE, TADJIKISTAN, TANZANIE, THAILANDE,
		TOGO, TONGA, TRINITE_ET_TOBAGO, TUNISIE, TURQUIE, UKRAINE,
		URUGUAY, VANUATU, VENEZUELA, VIET_NAM, YEMEN, ZAMBIE, ZIMBABWE,
	};
}
