/*
 * Holds shared static int constants and int arrays of integer ids, with no methods; nothing is
 * computed, so every value is read exactly as written. The state and mode fields are plain ints,
 * while the arrays group ids under widget-style names, and many ids recur across several arrays.
 * Every array lists its values in ascending order, smaller values ahead of larger ones, so a new
 * id belongs between its neighbours rather than at the end. No field is final, so any caller can
 * reassign a field or overwrite an array element, and every other reader then sees that change.
 */
package app.collector;

/**
 * Styleable attribute id arrays.
 */
public abstract class StyleableIds {
    /**
     * STATE_NONE and MODE_DEFAULT share the value 0, so code that compares the ints cannot tell
     * them apart.
     */
    public static int STATE_NONE = 0;
    /**
     * STATE_INITIAL equals STATE_THREE, both 3, so a check against one also matches the other.
     */
    public static int STATE_INITIAL = 3;
    public static int MODE_DEFAULT = 0;
    /**
     * STATE_ONE through STATE_SEVEN hold the numbers their names spell; since none of these fields
     * is final, none is a compile-time constant, and none can be used as a switch case label.
     */
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static  int STATE_THREE = 3;
    public static int STATE_FOUR = 4;
    public static int STATE_FIVE = 5;
    public static int STATE_SIX = 6;
    public static int STATE_SEVEN = 7;

    /**
     * 29 ids; all but 2130968808 of buttonAttrs also appear here, and ten of these, including the
     * six consecutive values 2130968905 to 2130968910, recur in navAttrs.
     */
    public static int[] mainAttrs = new int[]{
            2130968653,
            2130968660,
            2130968661,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968951,
            2130968978,
            2130968979,
            2130969016,
            2130969143,
            2130969151,
            2130969157,
            2130969158,
            2130969162,
            2130969177,
            2130969202,
            2130969327,
            2130969463,
            2130969517,
            2130969536,
            2130969537,
            2130969661,
            2130969665,
            2130969797,
            2130969811
    };

    /**
     * A single id, the same value that opens footerAttrs.
     */
    public static int[] bannerAttrs = new int[]{
            16842931
    };

    public static  int[] clickableAttrs = new int[]{
            16843071
    };
    /**
     * A zero-length array rather than null, so a loop over it does nothing and a length check
     * gives 0.
     */
    public static  int[] emptyAttrs = new int[]{
    };

    /**
     * Six ids; every one except 2130968808 also appears in mainAttrs, in the same relative order.
     */
    public static int[] buttonAttrs = new int[]{
            2130968653,
            2130968660,
            2130968808,
            2130969143,
            2130969665,
            2130969811
    };

    /**
     * Two ids that appear in no other array here.
     */
    public static int[] cardAttrs = new int[]{
            2130969047,
            2130969184
    };

    /**
     * Eight ids; the first value also appears in Attrs, and 2130969315 and 2130969316 also appear
     * in pickerAttrs.
     */
    public static int[] dialogAttrs = new int[]{
            16842994,
            2130968727,
            2130968730,
            2130969315,
            2130969316,
            2130969459,
            2130969601,
            2130969609
    };

    /**
     * Holds the same six values in the same order as bottomBarAttrs, but as a separate array
     * object, so writing an element of one leaves the other unchanged.
     */
    public static int[] dividerAttrs = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Two ids; 16843161 is also the only entry of rippleAttrs and the first of imageAttrs, and
     * 16842960 recurs in windowAttrs, headingAttrs, composeAttrs and Attrs.
     */
    public static int[] gravityAttrs = new int[]{
            16842960,
            16843161
    };

    /**
     * Four ids: 16843161 followed by three consecutive values from 16843849 to 16843851.
     */
    public static int[] imageAttrs = new int[]{
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Four ids, one smaller value followed by three larger ones.
     */
    public static int[] indicatorAttrs = new int[]{
            16843033,
            2130969630,
            2130969793,
            2130969795
    };

    /**
     * Four ids; the first value is also the third entry of pillAttrs, and the rest run
     * consecutively from 2130969787 to 2130969789.
     */
    public static int[] labelAttrs = new int[]{
            16843074,
            2130969787,
            2130969788,
            2130969789
    };

    /**
     * Seven ids; its first value also opens menuAttrs and formAttrs.
     */
    public static int[] listAttrs = new int[]{
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * 22 ids; its last four values are the same as the last four of ratingAttrs, in the same
     * order.
     */
    public static int[] menuAttrs = new int[]{
            16842804,
            2130968646,
            2130968647,
            2130968648,
            2130968649,
            2130968650,
            2130968994,
            2130968995,
            2130968996,
            2130968997,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969020,
            2130969083,
            2130969119,
            2130969129,
            2130969231,
            2130969307,
            2130969715,
            2130969764
    };

    /**
     * The longest array, with 127 ids; it shares 16842926 with tooltipAttrs and 2130969157 with
     * mainAttrs, and any new id must go between its ascending neighbours.
     */
    public static int[] pickerAttrs = new int[]{
            16842839,
            16842926,
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968615,
            2130968619,
            2130968620,
            2130968621,
            2130968622,
            2130968644,
            2130968698,
            2130968717,
            2130968718,
            2130968719,
            2130968720,
            2130968721,
            2130968732,
            2130968733,
            2130968760,
            2130968771,
            2130968821,
            2130968822,
            2130968823,
            2130968825,
            2130968826,
            2130968827,
            2130968828,
            2130968853,
            2130968855,
            2130968877,
            2130968920,
            2130968968,
            2130968973,
            2130968974,
            2130968982,
            2130968989,
            2130969007,
            2130969008,
            2130969012,
            2130969013,
            2130969015,
            2130969157,
            2130969174,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969492,
            2130969493,
            2130969494,
            2130969516,
            2130969518,
            2130969541,
            2130969543,
            2130969544,
            2130969545,
            2130969567,
            2130969572,
            2130969574,
            2130969575,
            2130969620,
            2130969621,
            2130969677,
            2130969738,
            2130969740,
            2130969741,
            2130969742,
            2130969744,
            2130969745,
            2130969746,
            2130969747,
            2130969753,
            2130969754,
            2130969814,
            2130969815,
            2130969817,
            2130969818,
            2130969866,
            2130969876,
            2130969877,
            2130969878,
            2130969879,
            2130969880,
            2130969881,
            2130969882,
            2130969883,
            2130969884,
            2130969885
    };

    /**
     * A single id.
     */
    public static int[] progressAttrs = new int[]{
            2130968626
    };

    /**
     * Two ids.
     */
    public static int[] scrollAttrs = new int[]{
            2130969540,
            2130969589
    };

    /**
     * Five ids; its first value is also the first entry of switchAttrs.
     */
    public static int[] sliderAttrs = new int[]{
            16843173,
            16843551,
            16844359,
            2130968627,
            2130969226
    };

    /**
     * Four ids, one smaller value followed by three larger ones.
     */
    public static int[] tabAttrs = new int[]{
            16843015,
            2130968722,
            2130968734,
            2130968735
    };

    /**
     * Eight ids, all from the larger range of values.
     */
    public static int[] textAttrs = new int[]{
            2130968640,
            2130968641,
            2130968681,
            2130968820,
            2130968998,
            2130969136,
            2130969619,
            2130969768
    };

    /**
     * Eight consecutive values, from 2130969120 to 2130969127.
     */
    public static int[] toolbarAttrs = new int[]{
            2130969120,
            2130969121,
            2130969122,
            2130969123,
            2130969124,
            2130969125,
            2130969126,
            2130969127
    };

    /**
     * Ten ids; the comma after the last entry is allowed by Java and adds no element.
     */
    public static int[] viewAttrs = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969118,
            2130969128,
            2130969129,
            2130969130,
            2130969847,
    };

    /**
     * Three ids; frameAttrs holds the same list without the middle value.
     */
    public static int[] windowAttrs = new int[]{
            16842755,
            16842960,
            16842961
    };

    /**
     * The first and last values of windowAttrs, in the same order.
     */
    public static int[] frameAttrs = new int[]{
            16842755,
            16842961
    };

    /**
     * Twelve ids, the last four consecutive from 16844048 to 16844051.
     */
    public static int[] spinnerAttrs = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Two ids; the first also opens sliderAttrs.
     */
    public static int[] switchAttrs = new int[] {
            16843173,
            16844052};

    /**
     * Nine ids; the first value also opens navAttrs, and 2130968979 also appears in mainAttrs.
     */
    public static int[] headerAttrs = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968979,
        2130968985,
        2130969405,
        2130969595
};

    /**
     * Four ids; the first is the single entry of bannerAttrs.
     */
    public static int[] footerAttrs = new int[] {
            16842931,
            16842996,
            16842997,
            16843137
    };

    /**
     * Two consecutive values.
     */
    public static int[] sheetAttrs = new int[] {
            16843436,
            16843437
    };

    /**
     * A single id; it lies between the badgeAttrs values 2130969395 and 2130969502, directly
     * before colorAttrs' first value.
     */
    public static int[] chipAttrs = new int[] {
            2130969396
    };

    /**
     * Four ids; 2130969394 and 2130969395 run straight on into chipAttrs and colorAttrs, forming
     * one unbroken sequence.
     */
    public static int[] badgeAttrs = new int[] {
            2130969138,
            2130969394,
            2130969395,
            2130969502
    };

    /**
     * Six ids; composeAttrs contains the first five of them but not 16843232.
     */
    public static int[] headingAttrs = new int[] {
        16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * 23 ids: thirteen smaller values followed by ten larger ones.
     */
    public static int[] composeAttrs = new int[] {
        16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968589,
            2130968609,
            2130968611,
            2130968628,
            2130968904,
                2130969169,
            2130969170,
            2130969471,
            2130969593,
            2130969820
    };

    /**
     * Nine ids; six of them run consecutively from 16843052 to 16843057.
     */
    public static int[] tooltipAttrs = new int[] {
        16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969533,
            2130969655
    };

    /**
     * Three ids; 16843126 is shared with searchAttrs.
     */
    public static int[] pagerAttrs = new int[] {
            16843126,
            16843465,
            2130969481
    };

    /**
     * A single id.
     */
    public static int[] toggleAttrs = new int[] {
            2130969640
    };

    /**
     * Two ids.
     */
    public static int[] stepperAttrs = new int[] {
            2130969483,
            2130969490
    };

    /**
     * 29 ids, seven smaller values then 22 larger ones; 2130968662 also appears in avatarAttrs and
     * 16842970 in logoAttrs.
     */
    public static int[] formAttrs = new int[] {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
                16843296,
                16843364,
                2130968632,
                2130968633,
                2130968645,
                2130968652,
                2130968662,
                2130968801,
                2130968896,
                2130968960,
                2130969139,
                2130969142,
                2130969150,
                2130969171,
                2130969237,
                2130969538,
                2130969539,
                2130969564,
                2130969565,
                2130969566,
                2130969660,
                2130969669,
                2130969859,
                2130969868
    };

    /**
     * Five ids; 2130969517 also appears in mainAttrs and navAttrs.
     */
    public static int[] searchAttrs = new int[] {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969517
    };

    /**
     * A value-for-value copy of dividerAttrs; to keep the two equal, any change to one array must
     * be made to the other.
     */
    public static int[] bottomBarAttrs = new int[] {
        16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * A single id, shared with gravityAttrs and imageAttrs.
     */
    public static int[] rippleAttrs = new int[] {
        16843161
    };

    /**
     * Fourteen ids.
     */
    public static int[] pillAttrs = new int[] {
        16843044,
            16843045,
            16843074,
            2130969600,
            2130969629,
            2130969673,
            2130969674,
            2130969678,
            2130969779,
            2130969780,
            2130969781,
            2130969825,
            2130969837,
            2130969838
    };

    /**
     * Sixteen ids; the last four match the last four of menuAttrs.
     */
    public static int[] ratingAttrs = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969119,
            2130969129,
            2130969715,
            2130969764
    };

    /**
     * 30 ids, the longest after pickerAttrs; ten of them also appear in mainAttrs.
     */
    public static int[] navAttrs = new int[] {
        16842927,
            16843072,
            2130968724,
            2130968809,
            2130968810,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130969327,
            2130969329,
            2130969386,
            2130969406,
            2130969460,
            2130969461,
            2130969517,
            2130969661,
            2130969663,
            2130969664,
            2130969797,
            2130969801,
            2130969802,
            2130969803,
            2130969804,
            2130969805,
            2130969806,
            2130969808,
            2130969809
    };

    /**
     * Five ids, two smaller values followed by three larger ones.
     */
    public static int[] logoAttrs = new int[] {
        16842752,
            16842970,
            2130969485,
            2130969488,
            2130969767
    };

    /**
     * Three ids; 2130968662 is shared with formAttrs.
     */
    public static int[] avatarAttrs = new int[] {
        16842964,
            2130968662,
            2130968663
    };

    /**
     * Three ids; 16842960 also occurs in gravityAttrs and windowAttrs, and 16842994 in
     * dialogAttrs.
     */
    public static int[] Attrs = new int[] {
        16842960,
            16842994,
            16842995
    };

    /**
     * Uses the short initializer without new int[], which Java allows only in a declaration; it
     * holds eight consecutive values, 2130969397 to 2130969404.
     */
    public static int[] colorAttrs = {
            2130969397,
            2130969398,
            2130969399,
            2130969400,
            2130969401,
            2130969402,
            2130969403,
            2130969404
    };
}
