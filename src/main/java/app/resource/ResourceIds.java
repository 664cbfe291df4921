/*
 * Holds two kinds of shared tables as static fields of an abstract class, which cannot itself be
 * instantiated: plain int positions and int arrays of ids. A reader gets an id by taking one of
 * the arrays and subscripting it with one of the position fields, so a position only works against
 * an array long enough to hold it. Nothing here pairs a position with its array; that pairing
 * lives wherever the two are read together. Every field is public, static and not final, so all
 * readers share one copy, and the values are fetched at run time rather than folded in as
 * compile-time constants.
 */
package app.resource;

/* Styleable attribute indexes and the attribute id arrays they index into. */
public abstract class ResourceIds {
    /**
     * Position fields start here. Each value is a zero-based slot, so 7 selects the eighth entry
     * of whatever array it is used with. Against an array of seven or fewer entries the subscript
     * throws ArrayIndexOutOfBoundsException instead of returning a value.
     */
    public static int attrIndex1 = 7;
    public static int attrIndex2 = 6;
    /**
     * The run attrIndex3 = 11, attrIndex6 = 12, attrIndex10 = 13 climbs by one every third or
     * fourth field. It shows that neighbouring fields are not consecutive slots, so a value must
     * be read as written and never computed from a field's place in the list.
     */
    public static int attrIndex3 = 11;
    public static int attrIndex4 = 8;
    public static int attrIndex5 = 7;
    public static int attrIndex6 = 12;
    /**
     * Zero selects the first entry and is valid for any non-empty array. The same value recurs in
     * attrIndex18, attrIndex36, attrIndex109 and others, and equal numbers do not link those
     * fields: changing one leaves the rest as they are.
     */
    public static int attrIndex7 = 0;
    public static int attrIndex8 = 9;
    public static int attrIndex9 = 8;
    public static int attrIndex10 = 13;
    public static int attrIndex11 = 2;
    public static int attrIndex12 = 10;
    public static int attrIndex13 = 9;
    public static int attrIndex14 = 14;
    public static int attrIndex15 = 11;
    public static int attrIndex16 = 10;
    public static int attrIndex17 = 15;
    public static int attrIndex18 = 0;
    public static int attrIndex19 = 12;
    public static int attrIndex20 = 11;
    public static int attrIndex21 = 16;
    public static int attrIndex22 = 1;
    public static int attrIndex23 = 13;
    public static int attrIndex24 = 12;
    public static int attrIndex25 = 17;
    public static int attrIndex26 = 2;
    public static int attrIndex27 = 14;
    public static int attrIndex28 = 13;
    public static int attrIndex29 = 18;
    public static int attrIndex30 = 15;
    public static int attrIndex31 = 14;
    public static int attrIndex32 = 19;
    public static int attrIndex33 = 16;
    public static int attrIndex34 = 15;
    public static int attrIndex35 = 20;
    public static int attrIndex36 = 0;
    public static int attrIndex37 = 17;
    public static int attrIndex38 = 16;
    public static int attrIndex39 = 21;
    public static int attrIndex40 = 1;
    public static int attrIndex41 = 18;
    public static int attrIndex42 = 17;
    public static int attrIndex43 = 22;
    public static int attrIndex44 = 2;
    public static int attrIndex45 = 19;
    public static int attrIndex46 = 18;
    public static int attrIndex47 = 23;
    public static int attrIndex48 = 3;
    public static int attrIndex49 = 20;
    public static int attrIndex50 = 19;
    public static int attrIndex51 = 24;
    public static int attrIndex52 = 4;
    public static int attrIndex53 = 21;
    public static int attrIndex54 = 20;
    public static int attrIndex55 = 25;
    public static int attrIndex56 = 22;
    public static int attrIndex57 = 21;
    /**
     * After attrIndex55 = 25 this value is 27, not 26, so even a run that usually steps by one can
     * skip. Inserting or renumbering a field by pattern would silently point a reader at a
     * different slot.
     */
    public static int attrIndex58 = 27;
    public static int attrIndex59 = 24;
    public static int attrIndex60 = 23;
    public static int attrIndex61 = 28;
    public static int attrIndex62 = 25;
    public static int attrIndex63 = 24;
    public static int attrIndex64 = 29;
    public static int attrIndex65 = 26;
    public static int attrIndex66 = 25;
    public static int attrIndex67 = 30;
    public static int attrIndex68 = 27;
    public static int attrIndex69 = 26;
    public static int attrIndex70 = 31;
    public static int attrIndex71 = 28;
    public static int attrIndex72 = 27;
    public static int attrIndex73 = 32;
    public static int attrIndex74 = 29;
    public static int attrIndex75 = 28;
    public static int attrIndex76 = 33;
    public static int attrIndex77 = 30;
    public static int attrIndex78 = 29;
    public static int attrIndex79 = 34;
    public static int attrIndex80 = 31;
    public static int attrIndex81 = 30;
    public static int attrIndex82 = 35;
    public static int attrIndex83 = 32;
    public static int attrIndex84 = 31;
    public static int attrIndex85 = 36;
    public static int attrIndex86 = 33;
    public static int attrIndex87 = 32;
    public static int attrIndex88 = 37;
    public static int attrIndex89 = 34;
    public static int attrIndex90 = 33;
    public static int attrIndex91 = 38;
    public static int attrIndex92 = 35;
    public static int attrIndex93 = 39;
    public static int attrIndex94 = 36;
    public static int attrIndex95 = 40;
    public static int attrIndex96 = 37;
    public static int attrIndex97 = 41;
    public static int attrIndex98 = 38;
    public static int attrIndex99 = 42;
    public static int attrIndex100 = 39;
    public static int attrIndex101 = 43;
    public static int attrIndex102 = 40;
    public static int attrIndex103 = 44;
    public static int attrIndex104 = 41;
    public static int attrIndex105 = 42;
    public static int attrIndex106 = 43;
    public static int attrIndex107 = 44;
    /**
     * At 45 this is the largest position in the list. It needs an array of at least 46 entries,
     * and styleable19 is one array that long.
     */
    public static int attrIndex108 = 45;
    /**
     * From here to attrIndex144 the values stay between 0 and 10. They suit only arrays with at
     * least eleven entries once the upper ones are used.
     */
    public static int attrIndex109 = 0;
    public static int attrIndex110 = 1;
    public static int attrIndex111 = 2;
    public static int attrIndex112 = 0;
    public static int attrIndex113 = 3;
    public static int attrIndex114 = 1;
    public static int attrIndex115 = 4;
    public static int attrIndex116 = 2;
    public static int attrIndex117 = 3;
    public static int attrIndex118 = 0;
    public static int attrIndex119 = 0;
    public static int attrIndex120 = 4;
    public static int attrIndex121 = 1;
    public static int attrIndex122 = 1;
    public static int attrIndex123 = 0;
    public static int attrIndex124 = 5;
    public static int attrIndex125 = 2;
    public static int attrIndex126 = 2;
    public static int attrIndex127 = 1;
    public static int attrIndex128 = 6;
    public static int attrIndex129 = 3;
    public static int attrIndex130 = 3;
    public static int attrIndex131 = 2;
    public static int attrIndex132 = 7;
    public static int attrIndex133 = 4;
    public static int attrIndex134 = 3;
    public static int attrIndex135 = 8;
    public static int attrIndex136 = 0;
    public static int attrIndex137 = 5;
    public static int attrIndex138 = 4;
    public static int attrIndex139 = 9;
    public static int attrIndex140 = 1;
    public static int attrIndex141 = 6;
    public static int attrIndex142 = 5;
    public static int attrIndex143 = 10;
    public static int attrIndex144 = 2;
    /**
     * Array fields start here. Each initializer builds a fresh int[] whose length is fixed by its
     * entry count, 29 here, so valid positions are 0 to 28. Elements can be overwritten through
     * the public field, every holder of the reference sees such a write, and the field itself can
     * be reassigned to a different array.
     */
    public static int[] styleable1 = {2130968667, 2130968674, 2130968675, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969050, 2130969076, 2130969077, 2130969166, 2130969297, 2130969305, 2130969346, 2130969347, 2130969351, 2130969371, 2130969397, 2130969542, 2130969767, 2130969834, 2130969844, 2130969845, 2130970130, 2130970134, 2130970274, 2130970288};
    /**
     * A one-entry array accepts only position 0; any other position throws.
     */
    public static int[] styleable2 = {16842931};
    public static int[] styleable3 = {16843071};
    /**
     * Zero length means no subscript, not even 0, can be read without an exception. Code handed
     * this array can still check its length, which is 0, before indexing.
     */
    public static int[] styleable4 = new int[0];
    /**
     * The first two ids match the first two of styleable1, so positions 0 and 1 give the same
     * values from either array. From position 2 onward they differ.
     */
    public static int[] styleable5 = {2130968667, 2130968674, 2130968906, 2130969297, 2130970134, 2130970288};
    public static int[] styleable6 = {2130969197, 2130969377};
    public static int[] styleable7 = {16842994, 2130968762, 2130968765, 2130969531, 2130969532, 2130969762, 2130969992, 2130970014};
    /**
     * Six entries, positions 0 to 5. Its contents reappear unchanged in styleable37.
     */
    public static int[] styleable8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable9 = {16842960, 16843161};
    public static int[] styleable10 = {16843161, 16843849, 16843850, 16843851};
    public static int[] styleable11 = {16843033, 2130970037, 2130970271, 2130970272};
    public static int[] styleable12 = {16843074, 2130970263, 2130970264, 2130970265};
    public static int[] styleable13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] styleable14 = {16842804, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130969146, 2130969147, 2130969148, 2130969149, 2130969151, 2130969152, 2130969153, 2130969154, 2130969170, 2130969234, 2130969273, 2130969282, 2130969427, 2130969524, 2130970181, 2130970236};
    /**
     * The longest array here. Its ids are in ascending numeric order from first to last, so a
     * larger position always yields a larger id within it.
     */
    public static int[] styleable15 = {16842839, 16842926, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968620, 2130968625, 2130968626, 2130968627, 2130968628, 2130968657, 2130968731, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968767, 2130968768, 2130968850, 2130968861, 2130968919, 2130968920, 2130968921, 2130968923, 2130968924, 2130968925, 2130968926, 2130968951, 2130968953, 2130968975, 2130969008, 2130969073, 2130969074, 2130969075, 2130969082, 2130969087, 2130969159, 2130969160, 2130969163, 2130969164, 2130969165, 2130969346, 2130969364, 2130969527, 2130969528, 2130969529, 2130969530, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969798, 2130969799, 2130969800, 2130969833, 2130969835, 2130969857, 2130969859, 2130969860, 2130969861, 2130969953, 2130969956, 2130969958, 2130969959, 2130970024, 2130970025, 2130970145, 2130970204, 2130970206, 2130970207, 2130970208, 2130970210, 2130970211, 2130970212, 2130970213, 2130970224, 2130970225, 2130970291, 2130970292, 2130970294, 2130970295, 2130970385, 2130970411, 2130970412, 2130970413, 2130970414, 2130970415, 2130970416, 2130970417, 2130970418, 2130970419, 2130970420};
    public static int[] styleable16 = {2130968631};
    public static int[] styleable17 = {16843173, 16843551, 16844359, 2130968635, 2130969422};
    public static int[] styleable18 = {16843015, 2130968757, 2130968769, 2130968770};
    /**
     * Forty-six ids rising by exactly one from entry to entry, so position n holds the first id
     * plus n. That is why position 45 is its last valid slot.
     */
    public static int[] styleable19 = {2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139};
    public static int[] styleable20 = {2130968649, 2130968650, 2130968699, 2130968918, 2130969150, 2130969288, 2130970023, 2130970247};
    public static int[] styleable21 = {2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280};
    public static int[] styleable22 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969272, 2130969281, 2130969282, 2130969283, 2130970370};
    public static int[] styleable23 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Two entries, so positions 0 and 1 only. Its first id is also the first entry of styleable17,
     * so position 0 reads the same value from both.
     */
    public static int[] styleable24 = {16843173, 16844052};
    public static int[] styleable25 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969077, 2130969085, 2130969671, 2130969988};
    public static int[] styleable26 = {16842931, 16842996, 16842997, 16843137};
    /**
     * Thirty-four ids rising by one, valid for positions 0 to 33. A position such as 34 or above
     * throws here even though it fits longer arrays.
     */
    public static int[] styleable27 = {2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600};
    public static int[] styleable28 = {16843436, 16843437};
    public static int[] styleable29 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] styleable30 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968615, 2130968617, 2130968636, 2130968992, 2130969357, 2130969358, 2130969775, 2130969983, 2130970297};
    public static int[] styleable31 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969839, 2130970124};
    public static int[] styleable32 = {16843126, 16843465, 2130969786};
    public static int[] styleable33 = {2130970106};
    public static int[] styleable34 = {2130969788, 2130969795};
    public static int[] styleable35 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968640, 2130968641, 2130968658, 2130968666, 2130968676, 2130968899, 2130968981, 2130969064, 2130969291, 2130969296, 2130969304, 2130969359, 2130969430, 2130969853, 2130969854, 2130969950, 2130969951, 2130969952, 2130970129, 2130970138, 2130970376, 2130970391};
    public static int[] styleable36 = {16842930, 16843126, 16843131, 16843362, 2130969834};
    /**
     * Holds the same six ids in the same order as styleable8, yet its own initializer makes it a
     * separate array object. Writing an element of one leaves the other unchanged.
     */
    public static int[] styleable37 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Its single id also appears in styleable9 at position 1 and in styleable10 at position 0. So
     * a given id can sit at different positions in different arrays.
     */
    public static int[] styleable38 = {16843161};
    public static int[] styleable39 = {16843044, 16843045, 16843074, 2130969991, 2130970030, 2130970143, 2130970144, 2130970146, 2130970257, 2130970258, 2130970259, 2130970349, 2130970359, 2130970360};
    public static int[] styleable40 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969273, 2130969282, 2130970181, 2130970236};
    /**
     * Forty-five ids rising by one, so valid positions run from 0 to 44.
     */
    public static int[] styleable41 = {2130970304, 2130970305, 2130970306, 2130970307, 2130970308, 2130970309, 2130970310, 2130970311, 2130970312, 2130970313, 2130970314, 2130970315, 2130970316, 2130970317, 2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 2130970324, 2130970325, 2130970326, 2130970327, 2130970328, 2130970329, 2130970330, 2130970331, 2130970332, 2130970333, 2130970334, 2130970335, 2130970336, 2130970337, 2130970338, 2130970339, 2130970340, 2130970341, 2130970342, 2130970343, 2130970344, 2130970345, 2130970346, 2130970347, 2130970348};
    public static int[] styleable42 = {16842927, 16843072, 2130968760, 2130968907, 2130968908, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969542, 2130969544, 2130969656, 2130969688, 2130969764, 2130969765, 2130969834, 2130970130, 2130970132, 2130970133, 2130970274, 2130970278, 2130970279, 2130970280, 2130970281, 2130970282, 2130970283, 2130970285, 2130970286};
    public static int[] styleable43 = {16842752, 16842970, 2130969790, 2130969793, 2130970246};
    public static int[] styleable44 = {16842964, 2130968676, 2130968677};
    public static int[] styleable45 = {16842960, 16842994, 16842995};
    /**
     * Five entries, positions 0 to 4. These ids are not consecutive, so the id at a position
     * cannot be derived from the first one.
     */
    public static int[] styleable46 = {2130970441, 2130970448, 2130970456, 2130970464, 2130970480};
    public static int[] styleable47 = {2130970433, 2130970442, 2130970449, 2130970465};
    public static int[] styleable48 = {2130970443, 2130970450, 2130970466};
    /**
     * Three entries, positions 0 to 2. Each of the three-entry arrays nearby has a different set
     * of ids even though they have the same length.
     */
    public static int[] styleable49 = {2130970444, 2130970451, 2130970467};
    public static int[] styleable50 = {2130970446, 2130970453, 2130970469};
    /**
     * Thirty-eight entries, positions 0 to 37. The first id is smaller than the rest, which then
     * rise with a few gaps.
     */
    public static int[] styleable51 = {16842927, 2130970421, 2130970422, 2130970423, 2130970424, 2130970425, 2130970426, 2130970427, 2130970428, 2130970429, 2130970430, 2130970431, 2130970434, 2130970435, 2130970436, 2130970437, 2130970438, 2130970439, 2130970440, 2130970445, 2130970452, 2130970455, 2130970457, 2130970458, 2130970459, 2130970460, 2130970461, 2130970462, 2130970463, 2130970468, 2130970470, 2130970472, 2130970474, 2130970475, 2130970476, 2130970477, 2130970478, 2130970479};
    /**
     * Five entries, positions 0 to 4, the last table in the class.
     */
    public static int[] styleable52 = {2130970432, 2130970447, 2130970454, 2130970471, 2130970473};
}
