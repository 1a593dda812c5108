/*
 * Turns a numeric country id into an Android drawable resource id for its flag, using two separate
 * tables: one for registration countries and one for top-up countries. The two numberings differ,
 * so the same number can give different flags. Any id not listed in a table falls back to the
 * placeholder flag. Each case returns at once, so there is no fall-through between cases.
 */
package com.garvolin.siftlia.helpers;

import com.garvolin.siftlia.R;

public class HCountries
	{
	/**
	 * Registration ids form a short sparse set: only 4, 7, 10, 20, 24 and 28 have flags, and every
	 * other int, including 0 and negatives, gets the placeholder.
	 */
	public static int getFlagForRegisterCountry(int countryId)
		{
		switch (countryId)
			{
			// Registration id 4 gives the Cyprus flag while top-up id 4 gives the Germany flag, so
			// ids from one table must not be passed to the other method.
			case 4: //Cyprus
				{
				return R.drawable.ic_flag_cyprus;
				}
			// The Spain drawable is shared with top-up id 47, so changing that resource changes
			// both lists.
			case 7: //Spain
				{
				return R.drawable.ic_flag_spain;
				}
			// Shares ic_flag_french with top-up id 51.
			case 10: //French
				{
				return R.drawable.ic_flag_french;
				}
			// Shares ic_flag_poland with top-up id 110.
			case 20: //Poland
				{
				return R.drawable.ic_flag_poland;
				}
			// Shares ic_flag_romania with top-up id 118.
			case 24: //Romania
				{
				return R.drawable.ic_flag_romania;
				}
			// The code returns the United States drawable here, the same one that top-up id 48
			// returns.
			case 28:  //Is this US?
				{
				return R.drawable.ic_flag_united_states;
				}
			}

		// Reached for every id without a case, so callers always get a drawable to show instead of
		// a missing image.
		return R.drawable.ic_flag_placeholder;
		}



	/**
	 * Top-up ids run without gaps from 0 to 152, which is 153 cases. Ids of 153 and above, and
	 * negative ids, get the placeholder. The numbers do not follow the order of the two-letter
	 * tags (4 DE sits between 3 DZ and 5 AO), so look an entry up by its number.
	 */
	public static int getFlagForTopupCountry(int countryId)
		{
		switch (countryId)
			{
			// Id 0 is a real entry here, unlike the registration table, where 0 falls to the
			// placeholder.
			case 0: //AF
				{
				return R.drawable.ic_flag_ic_flag_afghanistan;
				}
			case 1: //ZA
				{
				return R.drawable.ic_flag_republic_of_south_africa;
				}
			case 2: //AL
				{
				return R.drawable.ic_flag_albania;
				}
			case 3: //DZ
				{
				return R.drawable.ic_flag_algeria;
				}
			// Same number as the registration Cyprus id, but this table maps it to Germany.
			case 4: //DE
				{
				return R.drawable.ic_flag_germany;
				}
			case 5: //AO
				{
				return R.drawable.ic_flag_angola;
				}
			case 6: //AI
				{
				return R.drawable.ic_flag_anguilla;
				}
			case 7: //AG
				{
				// Some resource names here, like this one, begin with ic_flag_ twice; the
				// R.drawable name must match the resource file name exactly or the build fails.
				return R.drawable.ic_flag_ic_flag_antigua_and_barbuda;
				}
			case 8: //AN
				{
				return R.drawable.ic_flag_netherlands_antille;
				}
			case 9: //SA
				{
				return R.drawable.ic_flag_saudi_arabia;
				}
			case 10: //AR
				{
				return R.drawable.ic_flag_ic_flag_argentina;
				}
			case 11: //AM
				{
				return R.drawable.ic_flag_ic_flag_armenia;
				}
			case 12: //AW
				{
				return R.drawable.ic_flag_ic_flag_aruba;
				}
			case 13: //AT
				{
				return R.drawable.ic_flag_austria;
				}
			case 14: //AZ
				{
				return R.drawable.ic_flag_azerbaijan;
				}
			case 15: //BS
				{
				return R.drawable.ic_flag_ic_flag_bahamas;
				}
			case 16: //BH
				{
				return R.drawable.ic_flag_ic_flag_bahrain;
				}
			case 17: //BD
				{
				return R.drawable.ic_flag_bangladesh;
				}
			case 18: //BB
				{
				return R.drawable.ic_flag_ic_flag_barbados;
				}
			case 19: //BE
				{
				return R.drawable.ic_flag_belgium;
				}
			case 20: //BZ
				{
				return R.drawable.ic_flag_belize;
				}
			case 21: //BJ
				{
				return R.drawable.ic_flag_benin;
				}
			case 22: //BM
				{
				return R.drawable.ic_flag_ic_flag_bermuda;
				}
			case 23: //BY
				{
				return R.drawable.ic_flag_belarus;
				}
			case 24: //MM
				{
				return R.drawable.ic_flag_myanmar;
				}
			case 25: //BO
				{
				return R.drawable.ic_flag_ic_flag_bolivia;
				}
			case 26: //BW
				{
				return R.drawable.ic_flag_botswana;
				}
			case 27: //BR
				{
				return R.drawable.ic_flag_ic_flag_brazil;
				}
			case 28: //BF
				{
				return R.drawable.ic_flag_burkina_faso;
				}
			case 29: //BI
				{
				return R.drawable.ic_flag_burundi;
				}
			case 30: //KH
				{
				return R.drawable.ic_flag_cambodia;
				}
			case 31: //CM
				{
				return R.drawable.ic_flag_cameroon;
				}
			case 32: //CA
				{
				return R.drawable.ic_flag_canada;
				}
			case 33: //CV
				{
				return R.drawable.ic_flag_cape_verde;
				}
			case 34: //CL
				{
				return R.drawable.ic_flag_chile;
				}
			case 35: //CN
				{
				return R.drawable.ic_flag_china;
				}
			case 36: //CY
				{
				// Top-up id 36 and registration id 4 both resolve to ic_flag_cyprus, so the same
				// image shows in both lists.
				return R.drawable.ic_flag_cyprus;
				}
			case 37: //CO
				{
				return R.drawable.ic_flag_colombia;
				}
			case 38: //KM
				{
				return R.drawable.ic_flag_comores;
				}
			case 39: //KR
				{
				return R.drawable.ic_flag_south_korea;
				}
			case 40: //CR
				{
				return R.drawable.ic_flag_costa_rica;
				}
			case 41: //CI
				{
				return R.drawable.ic_flag_ivory_coast;
				}
			case 42: //CU
				{
				return R.drawable.ic_flag_cuba;
				}
			case 43: //DM
				{
				return R.drawable.ic_flag_dominica;
				}
			case 44: //EG
				{
				return R.drawable.ic_flag_egypte;
				}
			case 45: //AE
				{
				return R.drawable.ic_flag_united_arab_emirates;
				}
			case 46: //EC
				{
				return R.drawable.ic_flag_ecuador;
				}
			case 47: //ES
				{
				// Same Spain drawable as registration id 7.
				return R.drawable.ic_flag_spain;
				}
			case 48: //US
				{
				// Same drawable as registration id 28.
				return R.drawable.ic_flag_united_states;
				}
			case 49: //ET
				{
				return R.drawable.ic_flag_ethiopia;
				}
			case 50: //FJ
				{
				return R.drawable.ic_flag_fiji;
				}
			case 51: //FR
				{
				// Same French drawable as registration id 10.
				return R.drawable.ic_flag_french;
				}
			case 52: //GA
				{
				return R.drawable.ic_flag_gabonese_republic;
				}
			case 53: //GM
				{
				return R.drawable.ic_flag_gambia;
				}
			case 54: //GH
				{
				return R.drawable.ic_flag_ghana;
				}
			case 55: //GR
				{
				return R.drawable.ic_flag_greece;
				}
			case 56: //GD
				{
				return R.drawable.ic_flag_grenada;
				}
			case 57: //GT
				{
				return R.drawable.ic_flag_guatemala;
				}
			case 58: //GW
				{
				return R.drawable.ic_flag_guinea_bisau;
				}
			case 59: //GN
				{
				return R.drawable.ic_flag_guinea;
				}
			case 60: //GY
				{
				return R.drawable.ic_flag_guyana;
				}
			case 61: //HT
				{
				return R.drawable.ic_flag_haiti;
				}
			case 62: //HN
				{
				return R.drawable.ic_flag_honduras;
				}
			case 63: //KY
				{
				return R.drawable.ic_flag_cayman_islands;
				}
			case 64: //TC
				{
				return R.drawable.ic_flag_turks_and_caicos_islands;
				}
			case 65: //VG
				{
				return R.drawable.ic_flag_british_virgin_island;
				}
			case 66: //IN
				{
				return R.drawable.ic_flag_india;
				}
			case 67: //ID
				{
				return R.drawable.ic_flag_indonesia;
				}
			case 68: //IQ
				{
				return R.drawable.ic_flag_iraq;
				}
			case 69: //IR
				{
				return R.drawable.ic_flag_iran;
				}
			case 70: //IT
				{
				return R.drawable.ic_flag_italy;
				}
			case 71: //JM
				{
				return R.drawable.ic_flag_jamaica;
				}
			case 72: //JP
				{
				return R.drawable.ic_flag_japan;
				}
			case 73: //JO
				{
				return R.drawable.ic_flag_jordan;
				}
			case 74: //KE
				{
				return R.drawable.ic_flag_kenya;
				}
			case 75: //KG
				{
				return R.drawable.ic_flag_kyrgyzstan;
				}
			case 76: //XK
				{
				return R.drawable.ic_flag_kosovo;
				}
			case 77: //KW
				{
				return R.drawable.ic_flag_kuwait;
				}
			case 78: //LA
				{
				return R.drawable.ic_flag_laos;
				}
			case 79: //LB
				{
				return R.drawable.ic_flag_lebanon;
				}
			case 80: //LR
				{
				return R.drawable.ic_flag_liberia;
				}
			case 81: //LT
				{
				return R.drawable.ic_flag_lithuania;
				}
			case 82: //LU
				{
				return R.drawable.ic_flag_luxembourg;
				}
			case 83: //MG
				{
				return R.drawable.ic_flag_madagascar;
				}
			case 84: //MY
				{
				return R.drawable.ic_flag_malaysia;
				}
			case 85: //MW
				{
				return R.drawable.ic_flag_malawi;
				}
			case 86: //ML
				{
				return R.drawable.ic_flag_mali;
				}
			case 87: //MA
				{
				return R.drawable.ic_flag_maroccan;
				}
			case 88: //MX
				{
				return R.drawable.ic_flag_mexico;
				}
			case 89: //MD
				{
				return R.drawable.ic_flag_moldova;
				}
			case 90: //MN
				{
				return R.drawable.ic_flag_mongolia;
				}
			case 91: //MS
				{
				return R.drawable.ic_flag_montserrat;
				}
			case 92: //MZ
				{
				return R.drawable.ic_flag_mozambique;
				}
			// The tag NA next to id 93 is a country tag and has nothing to do with CCurrency.NA.
			case 93: //NA
				{
				return R.drawable.ic_flag_namibia;
				}
			case 94: //NR
				{
				return R.drawable.ic_flag_nauru;
				}
			case 95: //NP
				{
				return R.drawable.ic_flag_nepal;
				}
			case 96: //NI
				{
				return R.drawable.ic_flag_nicaragua;
				}
			case 97: //NE
				{
				return R.drawable.ic_flag_niger;
				}
			case 98: //NG
				{
				return R.drawable.ic_flag_nigeria;
				}
			case 99: //OM
				{
				return R.drawable.ic_flag_oman;
				}
			case 100: //UG
				{
				return R.drawable.ic_flag_uganda;
				}
			case 101: //UZ
				{
				return R.drawable.ic_flag_uzbekistan;
				}
			case 102: //PK
				{
				return R.drawable.ic_flag_pakistan;
				}
			case 103: //PS
				{
				return R.drawable.ic_flag_palestine;
				}
			case 104: //PA
				{
				return R.drawable.ic_flag_panama;
				}
			case 105: //PG
				{
				return R.drawable.ic_flag_papu_new_guinea;
				}
			case 106: //PY
				{
				return R.drawable.ic_flag_paraguay;
				}
			case 107: //NL
				{
				return R.drawable.ic_flag_netherlands;
				}
			case 108: //PE
				{
				return R.drawable.ic_flag_peru;
				}
			case 109: //PH
				{
				return R.drawable.ic_flag_philippines;
				}
			case 110: //PL
				{
				// Same Poland drawable as registration id 20.
				return R.drawable.ic_flag_poland;
				}
			case 111: //PR
				{
				return R.drawable.ic_flag_puerto_rico;
				}
			case 112: //PT
				{
				return R.drawable.ic_flag_portugal;
				}
			case 113: //QA
				{
				return R.drawable.ic_flag_qatar;
				}
			case 114: //CF
				{
				return R.drawable.ic_flag_central_african_republic;
				}
			case 115: //CD
				{
				return R.drawable.ic_flag_democratic_republic_of_congo;
				}
			case 116: //DO
				{
				return R.drawable.ic_flag_dominican_republic;
				}
			case 117: //CG
				{
				return R.drawable.ic_flag_congo;
				}
			case 118: //RO
				{
				// Same Romania drawable as registration id 24.
				return R.drawable.ic_flag_romania;
				}
			case 119: //GB
				{
				// For example, id 119 jumps straight to this case and returns
				// ic_flag_united_kingdom without touching the cases before or after it.
				return R.drawable.ic_flag_united_kingdom;
				}
			case 120: //RU
				{
				return R.drawable.ic_flag_russia;
				}
			case 121: //RW
				{
				return R.drawable.ic_flag_rwanda;
				}
			case 122: //KN
				{
				return R.drawable.ic_flag_saint_kitts_and_nevis;
				}
			case 123: //VC
				{
				return R.drawable.ic_flag_saint_vincent_and_the_grenadines;
				}
			case 124: //LC
				{
				return R.drawable.ic_flag_saint_lucia;
				}
			case 125: //SV
				{
				return R.drawable.ic_flag_el_salvador;
				}
			case 126: //WS
				{
				return R.drawable.ic_flag_samoa;
				}
			case 127: //SN
				{
				return R.drawable.ic_flag_senegal;
				}
			case 128: //SL
				{
				return R.drawable.ic_flag_sierra_leone;
				}
			case 129: //SG
				{
				return R.drawable.ic_flag_singapore;
				}
			case 130: //SO
				{
				return R.drawable.ic_flag_somalia;
				}
			case 131: //SD
				{
				return R.drawable.ic_flag_sudan;
				}
			case 132: //LK
				{
				return R.drawable.ic_flag_sri_lanka;
				}
			case 133: //CH
				{
				return R.drawable.ic_flag_switzerland;
				}
			case 134: //SR
				{
				return R.drawable.ic_flag_suriname;
				}
			case 135: //SZ
				{
				return R.drawable.ic_flag_kingdo_of_swaziland;
				}
			case 136: //SY
				{
				return R.drawable.ic_flag_syria;
				}
			case 137: //TJ
				{
				return R.drawable.ic_flag_republic_of_tajikistan;
				}
			case 138: //TZ
				{
				return R.drawable.ic_flag_tanzania;
				}
			case 139: //TH
				{
				return R.drawable.ic_flag_thailand;
				}
			case 140: //TG
				{
				return R.drawable.ic_flag_togo;
				}
			case 141: //TO
				{
				return R.drawable.ic_flag_tonga;
				}
			case 142: //TT
				{
				return R.drawable.ic_flag_trinidad_and_tobago;
				}
			case 143: //TN
				{
				return R.drawable.ic_flag_tunisia;
				}
			case 144: //TR
				{
				return R.drawable.ic_flag_turkey;
				}
			case 145: //UA
				{
				return R.drawable.ic_flag_ukraine;
				}
			case 146: //UY
				{
				return R.drawable.ic_flag_uruguay;
				}
			case 147: //VU
				{
				return R.drawable.ic_flag_vanuatu;
				}
			case 148: //VE
				{
				return R.drawable.ic_flag_venezuela;
				}
			case 149: //VN
				{
				return R.drawable.ic_flag_vietnam;
				}
			case 150: //YE
				{
				return R.drawable.ic_flag_yemen;
				}
			case 151: //ZM
				{
				return R.drawable.ic_flag_zambia;
				}
			// To add a country, add a case with an unused id; reusing an id makes a duplicate case
			// label, which does not compile. 152 is the highest id listed, so a new one would
			// usually be 153.
			case 152: //ZW
				{
				return R.drawable.ic_flag_zimbabwe;
				}
			}
		// Also covers negative ids, since the switch lists none.
		return R.drawable.ic_flag_placeholder;
		}


	}
