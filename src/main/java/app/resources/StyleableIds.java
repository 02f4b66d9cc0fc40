/*
 * Holds attribute id arrays together with int constants that give positions inside them, so code
 * can read one attribute by a fixed index into the matching array. Each array lists its ids in
 * strictly ascending order. An index constant is valid only against the array it is named after,
 * because the same id can sit at different positions in different arrays. The index constants are
 * compile-time constants copied into callers at build time, while the arrays are objects read at
 * run time, so inserting or reordering an id shifts every later position and requires the matching
 * constants, and the code using them, to be updated and rebuilt.
 */
package app.resources;

// Attribute id arrays; each "...IndexN" constant is the position N inside the array it is named after.
public final class StyleableIds {
	
	/**
	 * Has 29 entries. Some ids are shared with toolbarAttrIds and attrs010100afOf30, not always at
	 * the same position: 2130903429 is mainAttrIds[13] but toolbarAttrIds[3].
	 */
	public static final int[] mainAttrIds={2130903102,2130903109,2130903110,2130903253,2130903254,2130903255,2130903256,2130903257,2130903258,2130903296,2130903316,2130903317,2130903342,2130903429,2130903436,2130903442,2130903443,2130903446,2130903457,2130903475,2130903585,2130903652,2130903700,2130903707,2130903708,2130903786,2130903789,2130903881,2130903891};
	/**
	 * toolbarAttrIds has 6 entries; its constants cover positions 0, 2, 3, 4 and 5, and none names
	 * position 1.
	 */
	public static final int toolbarAttrIdsIndex2=2;
	/**
	 * attrs01010057 has 127 entries; its constants name only positions 0, 1, 86 and 116 through
	 * 126, and 126 is the last slot.
	 */
	public static final int attrs01010057Index0=0;
	public static final int attrs01010002Index1=1;
	public static final int toolbarAttrIdsIndex3=3;
	public static final int attrs01010057Index1=1;
	public static final int attrs01010002Index2=2;
	/**
	 * attrs010100b2 has 5 entries, and each position 0 to 4 has a constant.
	 */
	public static final int attrs010100b2Index0=0;
	/**
	 * attrs01010000 has 5 entries, but constants exist only for 0 and 4, its last slot.
	 */
	public static final int attrs01010000Index0=0;
	public static final int toolbarAttrIdsIndex4=4;
	public static final int attrs01010057Index86=86;
	public static final int attrs01010002Index3=3;
	public static final int attrs010100b2Index1=1;
	public static final int attrs01010000Index4=4;
	public static final int toolbarAttrIdsIndex5=5;
	public static final int attrs01010057Index116=116;
	public static final int attrs01010002Index4=4;
	public static final int attrs010100b2Index2=2;
	public static final int attrs01010057Index117=117;
	public static final int attrs01010002Index5=5;
	public static final int attrs010100b2Index3=3;
	/**
	 * Together with the next two, these cover every position of the 3-entry attrs010100d4.
	 */
	public static final int attrs010100d4Index0=0;
	public static final int attrs01010057Index118=118;
	public static final int attrs01010002Index6=6;
	public static final int attrs010100b2Index4=4;
	public static final int attrs010100d4Index1=1;
	/**
	 * layoutAttrIds has 8 entries, and each position 0 to 7 has a constant.
	 */
	public static final int layoutAttrIdsIndex0=0;
	public static final int attrs01010057Index119=119;
	public static final int attrs01010002Index7=7;
	public static final int attrs010100d4Index2=2;
	public static final int layoutAttrIdsIndex1=1;
	public static final int attrs01010057Index120=120;
	public static final int attrs01010002Index8=8;
	public static final int layoutAttrIdsIndex2=2;
	public static final int attrs01010057Index121=121;
	public static final int attrs01010002Index9=9;
	/**
	 * These cover every position of the 3-entry attrs010100d0.
	 */
	public static final int attrs010100d0Index0=0;
	public static final int layoutAttrIdsIndex3=3;
	public static final int attrs01010057Index122=122;
	public static final int attrs01010002Index10=10;
	public static final int attrs010100d0Index1=1;
	public static final int layoutAttrIdsIndex4=4;
	public static final int attrs01010057Index123=123;
	public static final int attrs01010002Index11=11;
	/**
	 * attrs01010095 has 16 entries; its constants cover 0 to 5 and 10 to 15, leaving positions 6
	 * to 9 without one.
	 */
	public static final int attrs01010095Index0=0;
	public static final int attrs010100d0Index2=2;
	public static final int layoutAttrIdsIndex5=5;
	public static final int attrs01010057Index124=124;
	public static final int attrs01010002Index12=12;
	public static final int attrs01010095Index1=1;
	public static final int layoutAttrIdsIndex6=6;
	public static final int attrs01010057Index125=125;
	public static final int attrs01010002Index13=13;
	public static final int attrs01010095Index2=2;
	public static final int layoutAttrIdsIndex7=7;
	public static final int attrs01010057Index126=126;
	public static final int attrs01010002Index14=14;
	public static final int attrs01010095Index3=3;
	/**
	 * attrs01010002 has 23 entries, and positions 0 to 22 each have a constant, with index 0
	 * declared further down.
	 */
	public static final int attrs01010002Index15=15;
	public static final int attrs01010095Index4=4;
	/**
	 * attrs7f03002a has a single entry, so 0 is its only valid index.
	 */
	public static final int attrs7f03002aIndex0=0;
	public static final int attrs01010002Index16=16;
	public static final int attrs01010095Index5=5;
	public static final int attrs01010002Index17=17;
	public static final int attrs01010095Index10=10;
	public static final int attrs01010002Index18=18;
	public static final int attrs01010095Index11=11;
	/**
	 * attrs01010119 has 4 entries; its constants cover 1 to 3 but not 0, while attrs01010107 has
	 * constants for all of its positions 0 to 3.
	 */
	public static final int attrs01010119Index1=1;
	public static final int attrs01010107Index0=0;
	public static final int attrs01010002Index19=19;
	public static final int attrs01010095Index12=12;
	public static final int attrs01010119Index2=2;
	public static final int attrs01010107Index1=1;
	public static final int attrs01010002Index20=20;
	public static final int attrs01010095Index13=13;
	public static final int attrs01010119Index3=3;
	public static final int attrs01010107Index2=2;
	public static final int attrs01010002Index21=21;
	public static final int attrs01010095Index14=14;
	public static final int attrs01010107Index3=3;
	public static final int attrs01010002Index22=22;
	public static final int attrs01010095Index15=15;
	/**
	 * These cover all four positions of tintAttrIds.
	 */
	public static final int tintAttrIdsIndex0=0;
	public static final int tintAttrIdsIndex1=1;
	/**
	 * attrs010100ae has 9 entries, but only positions 1, 5, 7 and 8 have constants.
	 */
	public static final int attrs010100aeIndex1=1;
	/**
	 * These run from 0 to 29 and cover every slot of the 30-entry attrs010100afOf30. For example,
	 * index 5 reaches 2130903253, the same id that mainAttrIdsIndex3 reaches in mainAttrIds.
	 */
	public static final int attrs010100afOf30Index0=0;
	public static final int tintAttrIdsIndex2=2;
	public static final int attrs010100aeIndex5=5;
	public static final int attrs010100afOf30Index2=2;
	public static final int tintAttrIdsIndex3=3;
	public static final int attrs010100aeIndex7=7;
	public static final int attrs010100afOf30Index3=3;
	public static final int attrs010100aeIndex8=8;
	public static final int attrs010100afOf30Index4=4;
	/**
	 * Only some of the 29 positions of mainAttrIds have a constant: 0 to 3, 7, 9, 10, 12 to 15,
	 * 17, 20, 22 and 25 to 28.
	 */
	public static final int mainAttrIdsIndex0=0;
	/**
	 * These cover every position of the 7-entry attrs01010034Of7.
	 */
	public static final int attrs01010034Of7Index0=0;
	public static final int attrs010100afOf30Index5=5;
	public static final int mainAttrIdsIndex1=1;
	public static final int attrs01010034Of7Index1=1;
	/**
	 * attrs01010176 has 3 entries, with constants only for 0 and 2.
	 */
	public static final int attrs01010176Index0=0;
	public static final int attrs010100afOf30Index6=6;
	public static final int mainAttrIdsIndex2=2;
	public static final int attrs01010034Of7Index2=2;
	public static final int attrs01010176Index2=2;
	public static final int attrs010100afOf30Index7=7;
	public static final int mainAttrIdsIndex3=3;
	public static final int attrs01010034Of7Index3=3;
	/**
	 * These cover every position of the 9-entry attrs010100afOf9.
	 */
	public static final int attrs010100afOf9Index0=0;
	public static final int attrs010100afOf30Index8=8;
	public static final int mainAttrIdsIndex7=7;
	public static final int attrs01010034Of7Index4=4;
	public static final int attrs010100afOf9Index1=1;
	public static final int attrs010100afOf30Index9=9;
	public static final int mainAttrIdsIndex9=9;
	public static final int attrs01010034Of7Index5=5;
	public static final int attrs010100afOf9Index2=2;
	public static final int attrs7f030273Index0=0;
	public static final int attrs010100afOf30Index10=10;
	public static final int mainAttrIdsIndex10=10;
	public static final int attrs01010034Of7Index6=6;
	public static final int attrs010100afOf9Index3=3;
	public static final int attrs7f030273Index1=1;
	public static final int attrs010100afOf30Index11=11;
	public static final int mainAttrIdsIndex12=12;
	public static final int attrs010100afOf9Index4=4;
	public static final int attrs010100afOf30Index12=12;
	public static final int mainAttrIdsIndex13=13;
	/**
	 * attrs01010034Of21 has 21 entries; its constants cover 1 to 14, 17 and 18, and none name 0,
	 * 15, 16, 19 or 20.
	 */
	public static final int attrs01010034Of21Index1=1;
	public static final int attrs010100afOf9Index5=5;
	/**
	 * These cover every position of the 17-entry attrs010100da.
	 */
	public static final int attrs010100daIndex0=0;
	public static final int attrs010100afOf30Index13=13;
	public static final int mainAttrIdsIndex14=14;
	public static final int attrs01010034Of21Index2=2;
	public static final int attrs010100afOf9Index6=6;
	public static final int attrs010100daIndex1=1;
	public static final int attrs010100afOf30Index14=14;
	public static final int mainAttrIdsIndex15=15;
	public static final int attrs01010034Of21Index3=3;
	public static final int attrs010100afOf9Index7=7;
	public static final int attrs010100daIndex2=2;
	public static final int attrs010100afOf30Index15=15;
	public static final int mainAttrIdsIndex17=17;
	public static final int attrs01010034Of21Index4=4;
	public static final int attrs010100afOf9Index8=8;
	public static final int attrs010100daIndex3=3;
	public static final int attrs010100afOf30Index16=16;
	public static final int mainAttrIdsIndex20=20;
	public static final int attrs01010034Of21Index5=5;
	public static final int attrs010100daIndex4=4;
	public static final int attrs010100afOf30Index17=17;
	public static final int mainAttrIdsIndex22=22;
	public static final int attrs01010034Of21Index6=6;
	public static final int attrs010100daIndex5=5;
	public static final int attrs010100afOf30Index18=18;
	public static final int mainAttrIdsIndex25=25;
	public static final int attrs01010034Of21Index7=7;
	public static final int attrs010102acIndex0=0;
	public static final int attrs010100daIndex6=6;
	public static final int attrs010100afOf30Index19=19;
	public static final int mainAttrIdsIndex26=26;
	public static final int attrs01010034Of21Index8=8;
	public static final int attrs010102acIndex1=1;
	public static final int attrs010100daIndex7=7;
	public static final int attrs010100afOf30Index20=20;
	public static final int mainAttrIdsIndex27=27;
	public static final int attrs01010034Of21Index9=9;
	public static final int attrs010100daIndex8=8;
	public static final int attrs010100afOf30Index21=21;
	public static final int mainAttrIdsIndex28=28;
	public static final int attrs01010034Of21Index10=10;
	/**
	 * These cover every position of the 6-entry attrs0101000e.
	 */
	public static final int attrs0101000eIndex0=0;
	public static final int attrs010100daIndex9=9;
	public static final int attrs010100afOf30Index22=22;
	public static final int attrs01010034Of21Index11=11;
	public static final int attrs0101000eIndex1=1;
	public static final int attrs010100daIndex10=10;
	public static final int attrs010100afOf30Index23=23;
	/**
	 * themeAttrIds holds one id, so 0 is its only valid index; the same holds for
	 * backgroundAttrIds below.
	 */
	public static final int themeAttrIdsIndex0=0;
	public static final int attrs01010034Of21Index12=12;
	public static final int attrs0101000eIndex2=2;
	public static final int attrs010100daIndex11=11;
	public static final int attrs010100afOf30Index24=24;
	public static final int attrs01010034Of21Index13=13;
	public static final int attrs0101000eIndex3=3;
	public static final int attrs010100daIndex12=12;
	public static final int attrs010100afOf30Index25=25;
	public static final int backgroundAttrIdsIndex0=0;
	public static final int attrs01010034Of21Index14=14;
	public static final int attrs0101000eIndex4=4;
	public static final int attrs010100daIndex13=13;
	public static final int attrs010100afOf30Index26=26;
	public static final int attrs01010034Of21Index17=17;
	public static final int attrs0101000eIndex5=5;
	public static final int attrs010100daIndex14=14;
	public static final int attrs010100afOf30Index27=27;
	public static final int attrs01010034Of21Index18=18;
	public static final int attrs010100daIndex15=15;
	public static final int attrs010100afOf30Index28=28;
	public static final int toolbarAttrIdsIndex0=0;
	public static final int attrs01010002Index0=0;
	public static final int attrs010100daIndex16=16;
	public static final int attrs010100afOf30Index29=29;
	/**
	 * The final modifier fixes only the reference. The elements of every array here can still be
	 * written, and because each array is one shared instance, any such write is seen by every
	 * reader.
	 */
	public static final int[] themeAttrIds={16842931};
	public static final int[] backgroundAttrIds={16843071};
	/**
	 * Zero-length, so there are no index constants for it, and any index into it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] emptyAttrIds={};
	public static final int[] toolbarAttrIds={2130903102,2130903109,2130903215,2130903429,2130903789,2130903891};
	/**
	 * This class defines no index constants for this array, or for textAttrIds, fontAttrIds,
	 * gradientAttrIds, attrs01010199, attrs0101011c, attrs010101a5Of3, attrs010101a5Of2,
	 * attrs01010003Of3, attrs01010003Of2, attrs7f030034, attrs7f030172, attrs01010532,
	 * attrs0101019d, attrs010100b3, attrs7f0302dd or attrs01010124.
	 */
	public static final int[] buttonAttrIds={2130903363,2130903463};
	public static final int[] layoutAttrIds={16842994,2130903156,2130903157,2130903574,2130903575,2130903647,2130903749,2130903751};
	/**
	 * Holds the same six ids in the same order as attrs0101011c, but as a separate array object,
	 * so the two compare unequal with == and a write to one leaves the other unchanged.
	 */
	public static final int[] textAttrIds={16843036,16843156,16843157,16843158,16843532,16843533};
	/**
	 * 16843161 sits at position 1 here, but at position 0 in gradientAttrIds and in attrs01010199.
	 */
	public static final int[] fontAttrIds={16842960,16843161};
	public static final int[] gradientAttrIds={16843161,16843849,16843850,16843851};
	public static final int[] attrs01010119={16843033,2130903764,2130903879,2130903880};
	public static final int[] tintAttrIds={16843074,2130903875,2130903876,2130903877};
	/**
	 * Shares only its first id, 16842804, with attrs01010034Of21; the two arrays have 7 and 21
	 * entries, and each has its own index constants.
	 */
	public static final int[] attrs01010034Of7={16842804,16843117,16843118,16843119,16843120,16843666,16843667};
	public static final int[] attrs01010034Of21={16842804,2130903096,2130903097,2130903098,2130903099,2130903100,2130903325,2130903326,2130903327,2130903328,2130903330,2130903331,2130903332,2130903333,2130903387,2130903409,2130903418,2130903497,2130903567,2130903831,2130903859};
	/**
	 * The longest array here, at 127 entries, so a position such as attrs01010057Index126 depends
	 * on all 126 ids before it staying in place.
	 */
	public static final int[] attrs01010057={16842839,16842926,2130903041,2130903042,2130903043,2130903044,2130903045,2130903046,2130903047,2130903048,2130903049,2130903050,2130903051,2130903052,2130903053,2130903055,2130903056,2130903057,2130903058,2130903059,2130903060,2130903061,2130903062,2130903063,2130903064,2130903065,2130903066,2130903067,2130903068,2130903069,2130903070,2130903071,2130903072,2130903073,2130903077,2130903078,2130903079,2130903080,2130903081,2130903095,2130903132,2130903149,2130903150,2130903151,2130903152,2130903153,2130903158,2130903159,2130903171,2130903180,2130903223,2130903224,2130903225,2130903226,2130903227,2130903228,2130903229,2130903236,2130903237,2130903243,2130903268,2130903313,2130903314,2130903315,2130903318,2130903320,2130903336,2130903337,2130903339,2130903340,2130903341,2130903442,2130903455,2130903570,2130903571,2130903572,2130903573,2130903576,2130903577,2130903578,2130903579,2130903580,2130903581,2130903582,2130903583,2130903584,2130903674,2130903675,2130903676,2130903699,2130903701,2130903711,2130903713,2130903714,2130903715,2130903731,2130903732,2130903733,2130903734,2130903761,2130903762,2130903797,2130903842,2130903844,2130903845,2130903846,2130903848,2130903849,2130903850,2130903851,2130903854,2130903855,2130903893,2130903894,2130903895,2130903896,2130903925,2130903934,2130903935,2130903936,2130903937,2130903938,2130903939,2130903940,2130903941,2130903942,2130903943};
	public static final int[] attrs7f03002a={2130903082};
	/**
	 * Starts with the same id, 16843173, as the 2-entry attrs010101a5Of2, but the rest of the
	 * entries differ.
	 */
	public static final int[] attrs010101a5Of3={16843173,16843551,2130903083};
	public static final int[] attrs01010107={16843015,2130903154,2130903160,2130903161};
	public static final int[] attrs7f030034={2130903092,2130903093,2130903116,2130903222,2130903329,2130903422,2130903760,2130903863};
	public static final int[] attrs7f030172={2130903410,2130903411,2130903412,2130903413,2130903414,2130903415,2130903416};
	public static final int[] attrs01010532={16844082,16844083,16844095,16844143,16844144,2130903408,2130903417,2130903418,2130903419,2130903919};
	/**
	 * attrs01010003Of2 is this array with the middle id 16842960 removed, so 16842961 sits at
	 * index 2 here but at index 1 there.
	 */
	public static final int[] attrs01010003Of3={16842755,16842960,16842961};
	public static final int[] attrs01010003Of2={16842755,16842961};
	public static final int[] attrs0101019d={16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};
	public static final int[] attrs010101a5Of2={16843173,16844052};
	/**
	 * Shares its first id, 16842927, with attrs010100afOf30, but the two arrays have 9 and 30
	 * entries, and the positions of later ids differ.
	 */
	public static final int[] attrs010100afOf9={16842927,16842948,16843046,16843047,16843048,2130903317,2130903319,2130903624,2130903745};
	public static final int[] attrs010100b3={16842931,16842996,16842997,16843137};
	public static final int[] attrs010102ac={16843436,16843437};
	public static final int[] attrs0101000e={16842766,16842960,16843156,16843230,16843231,16843232};
	public static final int[] attrs01010002={16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,16843236,16843237,16843375,2130903054,2130903074,2130903076,2130903084,2130903252,2130903452,2130903453,2130903658,2130903743,2130903898};
	public static final int[] attrs010100ae={16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130903705,2130903784};
	public static final int[] attrs01010176={16843126,16843465,2130903665};
	public static final int[] attrs7f0302dd={2130903773};
	public static final int[] attrs7f030273={2130903667,2130903673};
	/**
	 * Four ids below 2130903000 come first, followed by thirteen larger ones, matching the
	 * constants attrs010100daIndex0 to Index16.
	 */
	public static final int[] attrs010100da={16842970,16843039,16843296,16843364,2130903208,2130903244,2130903307,2130903424,2130903454,2130903499,2130903709,2130903710,2130903729,2130903730,2130903785,2130903793,2130903927};
	public static final int[] attrs010100b2={16842930,16843126,16843131,16843362,2130903700};
	/**
	 * Same contents as textAttrIds; see the note there.
	 */
	public static final int[] attrs0101011c={16843036,16843156,16843157,16843158,16843532,16843533};
	public static final int[] attrs01010199={16843161};
	public static final int[] attrs01010124={16843044,16843045,16843074,2130903748,2130903763,2130903795,2130903796,2130903798,2130903869,2130903870,2130903871,2130903902,2130903909,2130903910};
	public static final int[] attrs01010095={16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,16843692,16844165,2130903409,2130903418,2130903831,2130903859};
	public static final int[] attrs010100afOf30={16842927,16843072,2130903155,2130903216,2130903217,2130903253,2130903254,2130903255,2130903256,2130903257,2130903258,2130903585,2130903586,2130903617,2130903625,2130903649,2130903650,2130903700,2130903786,2130903787,2130903788,2130903881,2130903883,2130903884,2130903885,2130903886,2130903887,2130903888,2130903889,2130903890};
	/**
	 * Five entries, of which only positions 0 and 4 have constants.
	 */
	public static final int[] attrs01010000={16842752,16842970,2130903669,2130903672,2130903861};
	public static final int[] attrs010100d4={16842964,2130903111,2130903112};
	/**
	 * 16842994 sits at position 1 here but at position 0 in layoutAttrIds, while 16842960 is at
	 * position 0 both here and in fontAttrIds.
	 */
	public static final int[] attrs010100d0={16842960,16842994,16842995};
}
