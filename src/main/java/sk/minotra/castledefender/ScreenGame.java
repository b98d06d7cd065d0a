/*
 * Runs one stage of a lane-based defense game and draws it: enemies spawn in waves above seven
 * vertical lanes and walk down toward the wall at the bottom to attack it, while a staff at bottom
 * centre fires on its own along the aimed angle and the player casts fire, frost and poison
 * spells. Every live object sits in fixed-size parallel arrays, and a slot is free when its key
 * field holds INT_NULL; beforeShow must run before any update or paint, because it reads the
 * active player's stats, allocates every pool and builds the lookup tables. Each tick, update
 * advances the part of the state chosen by the static mode field and requests a repaint, and paint
 * draws that state plus the pause, win, game-over or hint overlay. Key and pointer handlers aim,
 * cast spells and drive the overlays, whose slide-out in animateHide hands control to the menu or
 * shop screen; cash, stage and bonuses are written back to the active MainCanvas.player entry.
 */
package sk.minotra.castledefender;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.util.Keys;
import sk.minotra.castledefender.util.RandomNum;
import sk.minotra.castledefender.util.Rectangle;

public class ScreenGame implements IScreen {

  private static final int COMP_ID_MI_PLAY = 0;
  private static final int COMP_ID_MI_INFO = 1;
  private static final int COMP_ID_MI_SCORE = 2;
  private static final int COMP_ID_MI_GALLERY = 3;
  private static final int COMP_ID_MI_ABOUT = 4;
  private static final int COMP_ID_MUSIC = 5;
  private static final int COMP_ID_QUIT = 6;
  private static final int TOTAL_COMP_IDS = 7;
  /**
   * Values of mode, which both update and paint switch on; pause, win, game-over and hint freeze
   * the battle and only animate their overlay table.
   */
  private static final int MODE_GAME = 0;
  private static final int MODE_PAUSE = 1;
  private static final int MODE_MAIN_MENU = 2;
  private static final int MODE_WIN = 3;
  private static final int MODE_GAME_OVER = 4;
  private static final int MODE_SHOP = 5;
  private static final int MODE_HINT = 6;
  /**
   * Full slide distance of the overlay table, one and a half menu-table widths, recomputed on
   * every resetShowAnimation.
   */
  private static int TABLE_ANIMATION;
  /**
   * Remaining slide offset of the overlay table; 0 means fully open, and pause, dragging and the
   * start banner wait for it to reach 0.
   */
  private static int iTableAnimation = 0;
  /**
   * Horizontal offset applied with g.translate while hiding; animateHide doubles it each tick from
   * -1, so the overlay leaves the screen within a few ticks.
   */
  private static int iHide = 0;
  private static boolean hideScreen = false;
  /**
   * Static, so the static modeMenu can switch to the pause overlay; one value is shared by every
   * instance.
   */
  static int mode;
  long modeDelay;
  Rectangle rectSelector;
  private int selectedCompId;
  Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
  private final int ENEMY_GHOST = 2;
  private final int ENEMY_ORC = 1;
  private final int ENEMY_BAT = 0;
  private final int ENEMY_GOLEM = 3;
  private final int MAX_ENEMY_TYPE = 4;
  private int generateCounter = 0;
  /**
   * Centre x of each lane; enemies are placed at these points, and meteors, frost and poison store
   * a lane index that paint maps through this array.
   */
  private int generateX[];
  /**
   * Ticks since the last wave; the 85 here is replaced first by resetGame and then by initWaves,
   * which sets WAVE_DELAY / 2 = 120, so the first wave comes 120 ticks into the stage.
   */
  private int generateWaveCounter = 85;
  /**
   * One enemy type per wave, drawn in initWaves; every enemy of a wave gets waves[actualWave].
   */
  private int waves[];
  private int waveCounter = 0;
  /**
   * Number of waves already spawned and index of the next; the stage can only be won once it
   * equals waves.length.
   */
  private int actualWave = 0;
  /**
   * Aim in degrees around the bottom centre; 270 points straight up because SIN(270) is -256 and
   * COS(270) is 0.
   */
  private int aimingAngle = 270;
  /**
   * Sine per whole degree scaled by 256 (entry 90 is 256, entry 270 is -256); entries 0 and 180
   * are never assigned and keep Java's default 0.
   */
  static int[] SIN_TABLE = new int[360];
  private final int MAX_CRITS = 50;
  /**
   * Pool of critical-hit markers: position copied from the struck enemy and the ticks it stays
   * visible.
   */
  private int critX[] = new int[MAX_CRITS];
  private int critY[] = new int[MAX_CRITS];
  private int critcounter[] = new int[MAX_CRITS];
  private int shotCounter = 0;
  /**
   * One hundred crit flags, 1 for a critical hit, shuffled in initShots and read at actualShot;
   * the number of ones is the crit chance in percent.
   */
  private int shotCrit[];
  /**
   * Sentinel that marks an empty slot in every pool in this class. For enemies, shots, meteors,
   * clouds, frost, crits and enemy shots, a single field decides occupancy: enemyX, shotRadius,
   * meteorX, explosionX, cloudX, poisonX, frostX, critX or enemyShotX. Freeing a slot resets that
   * one field, and an enemy's poison counter; the other arrays keep stale values until the slot is
   * reused.
   */
  private int INT_NULL = -9999;
  /**
   * Size of the player shot pool; makeShot drops a shot when all 60 slots are in flight.
   */
  private int MAX_SHOTS = 60;
  /**
   * Number of lanes; the screen width is split into 7 columns and each wave pattern is a 7 by 7
   * grid of lane and row.
   */
  private int MAX_LAYERS = 7;
  /**
   * Enemy slots per lane; generateWave skips a pattern cell when all 20 slots of its lane are
   * taken.
   */
  private int MAX_ENEMIES = 20;
  private int MAX_CORPSES = 50;
  /**
   * Enemy state indexed [lane][slot]; swapEnemies reorders slots within a lane, so an enemy's slot
   * number can change while it walks.
   */
  private int enemyX[][];
  private int enemyY[][];
  private int enemyType[][];
  private int enemyState[][];
  private int enemyHealth[][];
  /**
   * Health-bar fill width in pixels per type and current health, built once in initEnemies and
   * looked up by paintEnemies.
   */
  private int healthW[][];
  /**
   * Ticks an enemy stays frozen; while above 0 it neither moves nor attacks and the count drops by
   * one per tick.
   */
  private int enemyFrostCounter[][];
  /**
   * In the wait state it counts ticks up to 11; in the attack state it counts every third tick and
   * doubles as the attack animation frame.
   */
  private int enemyAtackCounter[][];
  /**
   * Ticks of poison left; while it runs the enemy loses 1 health on even ticks and walks only on
   * even ticks.
   */
  private int enemyPoisonCounter[][];
  /**
   * Index into shotCrit; removeShot advances it by one per freed shot and wraps at 100, so it is
   * not tied to a shot slot.
   */
  private int actualShot = 0;
  private int shotAngle[];
  private int shotX[];
  private int shotY[];
  /**
   * Distance of each shot from the staff pivot, grown by SHOT_SPEED per tick; shotX and shotY are
   * recomputed from it and shotAngle on every update.
   */
  private int shotRadius[];
  private int enemiesKilled = 0;
  private int MAX_METEORS = 100;
  /**
   * Falling meteors: meteorX is a lane index, not a pixel, meteorY the current height and
   * meteorTarget the height at which it bursts.
   */
  private int meteorX[];
  private int meteorY[];
  private int meteorTarget[];
  /**
   * Explosions left by meteors; explosionX is also a lane index and explosionFrame runs 0 to 6.
   */
  private int[] explosionX;
  private int[] explosionY;
  private int[] explosionFrame;
  private int MAX_POISONS = 100;
  /**
   * Falling poison drops, laid out like the meteor arrays with a lane index in poisonX.
   */
  private int poisonX[];
  private int poisonY[];
  private int poisonTarget[];
  /**
   * Poison cloud animations with a lane index in cloudX and frames 0 to 3.
   */
  private int[] cloudX;
  private int[] cloudY;
  private int[] cloudFrame;
  private int MAX_FROST = 100;
  /**
   * Frost strikes: frostX lane index, frostY impact height, frostCounter ticks of delay before the
   * strike shows, frostFrame animation frame 0 to 3.
   */
  private int frostX[];
  private int frostY[];
  private int frostFrame[];
  private int frostCounter[];
  private int waveType = 0;
  /**
   * Indexes into spellCounter and the player's spell slots, and the left-to-right order of the
   * spell icons.
   */
  private final int SPELL_FIRE = 0;
  private final int SPELL_FROST = 1;
  private final int SPELL_POISON = 2;
  /**
   * Death animations per lane; corpseFrame counts 0 to 7 and the sprite shows frame corpseFrame /
   * 2.
   */
  private int corpseX[][];
  private int corpseY[][];
  private int corpseFrame[][];
  private int corpseType[][];
  /**
   * Half of the pixels left over when the width is split into 7 equal lanes; with WIDTH 240, 240 %
   * 7 = 2 gives an offset of 1 and lanes of 34 pixels.
   */
  private int LEFT_OFFSET;
  /**
   * Lane width in pixels; getShotLayer divides by it to find the lane of a shot.
   */
  private int COLLISION_LAYER_W;
  /**
   * Placeholders; initEnemies replaces both with the orc sprite size, which collision and drawing
   * then use for every enemy type.
   */
  private int enemyW = 20;
  private int enemyH = 20;
  /**
   * Start health of the strongest type at this level; getEnemyHealth scales it per type and
   * healthW has one column per value below it.
   */
  private int enemyMaxHealth = 500;
  /**
   * Speed per enemy type in eighths of a pixel per tick; enemySpeedBuffer keeps the fraction and
   * enemySpeedInc holds the whole pixels to move this tick.
   */
  private int enemySpeed[];
  private int enemySpeedBuffer[];
  private int enemySpeedInc[];
  /**
   * Enemy states: walk down, wait in front of the wall, then attack; each attack ends back in
   * wait.
   */
  private int STATE_WALK = 0;
  private int STATE_ATTACK = 1;
  private int STATE_WAIT = 2;
  private int WALL_Y = 0;
  private int wallH = 30;
  private boolean clearField = false;
  /**
   * Damage of a normal hit, set in beforeShow from strength and staff; a critical hit deals twice
   * this.
   */
  private int playerBaseDMG;
  private int playerHealth;
  /**
   * Status-bar fill width for each health value 0 to max, indexed by playerHealth.
   */
  private int[] playerHealthW;
  private int playerMana;
  /**
   * Same table for mana, built only when the player's magic level is above 0.
   */
  private int[] playerManaW;
  /**
   * Walk frames played forward then back, indexed by (enemyFrame + slot + lane) % 6.
   */
  private int[] frameSequence =
    new int[]{0, 1, 2, 3, 2, 1};
  /**
   * Per-tick clip offset of the level progress bar, indexed by updateGameCounter; the fill is
   * skipped once the counter passes its length.
   */
  private int[] progressH;
  private int level = 1;
  private int menuSelected = 0;
  /**
   * First frame of each pause icon; the selected icon uses the frame after it.
   */
  private int[] iconFrame =
    new int[]{0, 2, 4};
  private final int MAX_ENEMY_SHOTS = 100;
  private int[] enemyShotX;
  private int[] enemyShotY;
  /**
   * Bonus for the health left, computed when the stage is won and shown on the win table.
   */
  private int healthCash;
  /**
   * Ticks between waves, 240; also the cooldown a spell gets when cast.
   */
  private int WAVE_DELAY = 60 * 4;
  /**
   * Cooldown ticks left per spell class; castFire, castFrost and castPoison act only at 0.
   */
  private int[] spellCounter;
  /**
   * Clip offset of a spell icon for each cooldown value; one entry longer than WAVE_DELAY so index
   * 240 fits.
   */
  private int[] spellH;
  /**
   * Staff colours chosen by setStaffColor and used as fill colours in paintAim.
   */
  private int staffTop;
  private int staffBottom;
  private int staffBgBottom;
  private int staffBgTop;
  private int activeStaff;
  /**
   * Cash for finishing the stage, half of getStageCash for the level.
   */
  private int stageCash;
  /**
   * Selectors for prepareVector: inventory hint text or spell hint text.
   */
  private int VECTOR_INVENTORY = 0;
  private int VECTOR_SPELL = 1;
  /**
   * Hint text split into lines plus its centred box, filled by prepareVector and drawn by
   * paintHint.
   */
  private Vector vecHint;
  private int vectorX;
  private int vectorY;
  private int vectorW;
  private int vectorH;
  /**
   * Base and step for the linear formula in getStageCash; stage cash uses 20 and 5, enemy health
   * 50 and 12.
   */
  private int STAGE_BASE = 20;
  private int STAGE_STEP = 5;
  private int ENEMY_BASE = 50;
  private int ENEMY_STEP = 12;
  /**
   * Tick counter for animation and every-nth-tick timing, wrapped to 0 above 999999.
   */
  public int updateCounter = 0;
  /**
   * Counts only MODE_GAME ticks, wraps above 9999, and selects the level progress bar entry.
   */
  public int updateGameCounter = 0;
  /**
   * Walk animation phase 0 to 5, recomputed each game tick.
   */
  public int enemyFrame = 0;
  public int flagFrame = 0;
  /**
   * Texts prepared in beforeShow or after each change, held as char arrays for the bitmap fonts.
   */
  char[] chrStageComplete;
  char[] chrStageStart;
  char[] chrStageFailed;
  char[] chrStage;
  char[] chrHealth;
  char[] chrCash;
  char[] chrHealthTxt;
  char[] chrTotal;
  char[] chrMana;
  /**
   * Target of the slide-out once animateHide has moved the overlay off screen: back to the game,
   * to the main menu screen or to the shop screen.
   */
  private int nextMode = 0;
  /**
   * Cycles 0 to 11, advancing every other tick in updateAim.
   */
  private int aimSelected = 0;
  /**
   * Stage start banner: drawn while showStart is true; showCounter holds it 30 ticks after the
   * table stops sliding.
   */
  private boolean showStart;
  private int showCounter;
  /**
   * Scratch sprite reference; each paint method that uses it assigns it before drawing.
   */
  Sprite spr = null;

  static {
    SIN_TABLE[1] = 4;
    SIN_TABLE[2] = 8;
    SIN_TABLE[3] = 13;
    SIN_TABLE[4] = 17;
    SIN_TABLE[5] = 22;
    SIN_TABLE[6] = 26;
    SIN_TABLE[7] = 31;
    SIN_TABLE[8] = 35;
    SIN_TABLE[9] = 40;
    SIN_TABLE[10] = 44;
    SIN_TABLE[11] = 48;
    SIN_TABLE[12] = 53;
    SIN_TABLE[13] = 57;
    SIN_TABLE[14] = 61;
    SIN_TABLE[15] = 66;
    SIN_TABLE[16] = 70;
    SIN_TABLE[17] = 74;
    SIN_TABLE[18] = 79;
    SIN_TABLE[19] = 83;
    SIN_TABLE[20] = 87;
    SIN_TABLE[21] = 91;
    SIN_TABLE[22] = 95;
    SIN_TABLE[23] = 100;
    SIN_TABLE[24] = 104;
    SIN_TABLE[25] = 108;
    SIN_TABLE[26] = 112;
    SIN_TABLE[27] = 116;
    SIN_TABLE[28] = 120;
    SIN_TABLE[29] = 124;
    SIN_TABLE[30] = 127;
    SIN_TABLE[31] = 131;
    SIN_TABLE[32] = 135;
    SIN_TABLE[33] = 139;
    SIN_TABLE[34] = 143;
    SIN_TABLE[35] = 146;
    SIN_TABLE[36] = 150;
    SIN_TABLE[37] = 154;
    SIN_TABLE[38] = 157;
    SIN_TABLE[39] = 161;
    SIN_TABLE[40] = 164;
    SIN_TABLE[41] = 167;
    SIN_TABLE[42] = 171;
    SIN_TABLE[43] = 174;
    SIN_TABLE[44] = 177;
    SIN_TABLE[45] = 181;
    SIN_TABLE[46] = 184;
    SIN_TABLE[47] = 187;
    SIN_TABLE[48] = 190;
    SIN_TABLE[49] = 193;
    SIN_TABLE[50] = 196;
    SIN_TABLE[51] = 198;
    SIN_TABLE[52] = 201;
    SIN_TABLE[53] = 204;
    SIN_TABLE[54] = 207;
    SIN_TABLE[55] = 209;
    SIN_TABLE[56] = 212;
    SIN_TABLE[57] = 214;
    SIN_TABLE[58] = 217;
    SIN_TABLE[59] = 219;
    SIN_TABLE[60] = 221;
    SIN_TABLE[61] = 223;
    SIN_TABLE[62] = 226;
    SIN_TABLE[63] = 228;
    SIN_TABLE[64] = 230;
    SIN_TABLE[65] = 232;
    SIN_TABLE[66] = 233;
    SIN_TABLE[67] = 235;
    SIN_TABLE[68] = 237;
    SIN_TABLE[69] = 238;
    SIN_TABLE[70] = 240;
    SIN_TABLE[71] = 242;
    SIN_TABLE[72] = 243;
    SIN_TABLE[73] = 244;
    SIN_TABLE[74] = 246;
    SIN_TABLE[75] = 247;
    SIN_TABLE[76] = 248;
    SIN_TABLE[77] = 249;
    SIN_TABLE[78] = 250;
    SIN_TABLE[79] = 251;
    SIN_TABLE[80] = 252;
    SIN_TABLE[81] = 252;
    SIN_TABLE[82] = 253;
    SIN_TABLE[83] = 254;
    SIN_TABLE[84] = 254;
    SIN_TABLE[85] = 255;
    SIN_TABLE[86] = 255;
    SIN_TABLE[87] = 255;
    SIN_TABLE[88] = 255;
    SIN_TABLE[89] = 255;
    SIN_TABLE[90] = 256;
    SIN_TABLE[91] = 255;
    SIN_TABLE[92] = 255;
    SIN_TABLE[93] = 255;
    SIN_TABLE[94] = 255;
    SIN_TABLE[95] = 255;
    SIN_TABLE[96] = 254;
    SIN_TABLE[97] = 254;
    SIN_TABLE[98] = 253;
    SIN_TABLE[99] = 252;
    SIN_TABLE[100] = 252;
    SIN_TABLE[101] = 251;
    SIN_TABLE[102] = 250;
    SIN_TABLE[103] = 249;
    SIN_TABLE[104] = 248;
    SIN_TABLE[105] = 247;
    SIN_TABLE[106] = 246;
    SIN_TABLE[107] = 244;
    SIN_TABLE[108] = 243;
    SIN_TABLE[109] = 242;
    SIN_TABLE[110] = 240;
    SIN_TABLE[111] = 238;
    SIN_TABLE[112] = 237;
    SIN_TABLE[113] = 235;
    SIN_TABLE[114] = 233;
    SIN_TABLE[115] = 232;
    SIN_TABLE[116] = 230;
    SIN_TABLE[117] = 228;
    SIN_TABLE[118] = 226;
    SIN_TABLE[119] = 223;
    SIN_TABLE[120] = 221;
    SIN_TABLE[121] = 219;
    SIN_TABLE[122] = 217;
    SIN_TABLE[123] = 214;
    SIN_TABLE[124] = 212;
    SIN_TABLE[125] = 209;
    SIN_TABLE[126] = 207;
    SIN_TABLE[127] = 204;
    SIN_TABLE[128] = 201;
    SIN_TABLE[129] = 198;
    SIN_TABLE[130] = 196;
    SIN_TABLE[131] = 193;
    SIN_TABLE[132] = 190;
    SIN_TABLE[133] = 187;
    SIN_TABLE[134] = 184;
    SIN_TABLE[135] = 181;
    SIN_TABLE[136] = 177;
    SIN_TABLE[137] = 174;
    SIN_TABLE[138] = 171;
    SIN_TABLE[139] = 167;
    SIN_TABLE[140] = 164;
    SIN_TABLE[141] = 161;
    SIN_TABLE[142] = 157;
    SIN_TABLE[143] = 154;
    SIN_TABLE[144] = 150;
    SIN_TABLE[145] = 146;
    SIN_TABLE[146] = 143;
    SIN_TABLE[147] = 139;
    SIN_TABLE[148] = 135;
    SIN_TABLE[149] = 131;
    SIN_TABLE[150] = 127;
    SIN_TABLE[151] = 124;
    SIN_TABLE[152] = 120;
    SIN_TABLE[153] = 116;
    SIN_TABLE[154] = 112;
    SIN_TABLE[155] = 108;
    SIN_TABLE[156] = 104;
    SIN_TABLE[157] = 100;
    SIN_TABLE[158] = 95;
    SIN_TABLE[159] = 91;
    SIN_TABLE[160] = 87;
    SIN_TABLE[161] = 83;
    SIN_TABLE[162] = 79;
    SIN_TABLE[163] = 74;
    SIN_TABLE[164] = 70;
    SIN_TABLE[165] = 66;
    SIN_TABLE[166] = 61;
    SIN_TABLE[167] = 57;
    SIN_TABLE[168] = 53;
    SIN_TABLE[169] = 48;
    SIN_TABLE[170] = 44;
    SIN_TABLE[171] = 40;
    SIN_TABLE[172] = 35;
    SIN_TABLE[173] = 31;
    SIN_TABLE[174] = 26;
    SIN_TABLE[175] = 22;
    SIN_TABLE[176] = 17;
    SIN_TABLE[177] = 13;
    SIN_TABLE[178] = 8;
    SIN_TABLE[179] = 4;
    SIN_TABLE[181] = -4;
    SIN_TABLE[182] = -8;
    SIN_TABLE[183] = -13;
    SIN_TABLE[184] = -17;
    SIN_TABLE[185] = -22;
    SIN_TABLE[186] = -26;
    SIN_TABLE[187] = -31;
    SIN_TABLE[188] = -35;
    SIN_TABLE[189] = -40;
    SIN_TABLE[190] = -44;
    SIN_TABLE[191] = -48;
    SIN_TABLE[192] = -53;
    SIN_TABLE[193] = -57;
    SIN_TABLE[194] = -61;
    SIN_TABLE[195] = -66;
    SIN_TABLE[196] = -70;
    SIN_TABLE[197] = -74;
    SIN_TABLE[198] = -79;
    SIN_TABLE[199] = -83;
    SIN_TABLE[200] = -87;
    SIN_TABLE[201] = -91;
    SIN_TABLE[202] = -95;
    SIN_TABLE[203] = -100;
    SIN_TABLE[204] = -104;
    SIN_TABLE[205] = -108;
    SIN_TABLE[206] = -112;
    SIN_TABLE[207] = -116;
    SIN_TABLE[208] = -120;
    SIN_TABLE[209] = -124;
    SIN_TABLE[210] = -127;
    SIN_TABLE[211] = -131;
    SIN_TABLE[212] = -135;
    SIN_TABLE[213] = -139;
    SIN_TABLE[214] = -143;
    SIN_TABLE[215] = -146;
    SIN_TABLE[216] = -150;
    SIN_TABLE[217] = -154;
    SIN_TABLE[218] = -157;
    SIN_TABLE[219] = -161;
    SIN_TABLE[220] = -164;
    SIN_TABLE[221] = -167;
    SIN_TABLE[222] = -171;
    SIN_TABLE[223] = -174;
    SIN_TABLE[224] = -177;
    SIN_TABLE[225] = -181;
    SIN_TABLE[226] = -184;
    SIN_TABLE[227] = -187;
    SIN_TABLE[228] = -190;
    SIN_TABLE[229] = -193;
    SIN_TABLE[230] = -196;
    SIN_TABLE[231] = -198;
    SIN_TABLE[232] = -201;
    SIN_TABLE[233] = -204;
    SIN_TABLE[234] = -207;
    SIN_TABLE[235] = -209;
    SIN_TABLE[236] = -212;
    SIN_TABLE[237] = -214;
    SIN_TABLE[238] = -217;
    SIN_TABLE[239] = -219;
    SIN_TABLE[240] = -221;
    SIN_TABLE[241] = -223;
    SIN_TABLE[242] = -226;
    SIN_TABLE[243] = -228;
    SIN_TABLE[244] = -230;
    SIN_TABLE[245] = -232;
    SIN_TABLE[246] = -233;
    SIN_TABLE[247] = -235;
    SIN_TABLE[248] = -237;
    SIN_TABLE[249] = -238;
    SIN_TABLE[250] = -240;
    SIN_TABLE[251] = -242;
    SIN_TABLE[252] = -243;
    SIN_TABLE[253] = -244;
    SIN_TABLE[254] = -246;
    SIN_TABLE[255] = -247;
    SIN_TABLE[256] = -248;
    SIN_TABLE[257] = -249;
    SIN_TABLE[258] = -250;
    SIN_TABLE[259] = -251;
    SIN_TABLE[260] = -252;
    SIN_TABLE[261] = -252;
    SIN_TABLE[262] = -253;
    SIN_TABLE[263] = -254;
    SIN_TABLE[264] = -254;
    SIN_TABLE[265] = -255;
    SIN_TABLE[266] = -255;
    SIN_TABLE[267] = -255;
    SIN_TABLE[268] = -255;
    SIN_TABLE[269] = -255;
    SIN_TABLE[270] = -256;
    SIN_TABLE[271] = -255;
    SIN_TABLE[272] = -255;
    SIN_TABLE[273] = -255;
    SIN_TABLE[274] = -255;
    SIN_TABLE[275] = -255;
    SIN_TABLE[276] = -254;
    SIN_TABLE[277] = -254;
    SIN_TABLE[278] = -253;
    SIN_TABLE[279] = -252;
    SIN_TABLE[280] = -252;
    SIN_TABLE[281] = -251;
    SIN_TABLE[282] = -250;
    SIN_TABLE[283] = -249;
    SIN_TABLE[284] = -248;
    SIN_TABLE[285] = -247;
    SIN_TABLE[286] = -246;
    SIN_TABLE[287] = -244;
    SIN_TABLE[288] = -243;
    SIN_TABLE[289] = -242;
    SIN_TABLE[290] = -240;
    SIN_TABLE[291] = -238;
    SIN_TABLE[292] = -237;
    SIN_TABLE[293] = -235;
    SIN_TABLE[294] = -233;
    SIN_TABLE[295] = -232;
    SIN_TABLE[296] = -230;
    SIN_TABLE[297] = -228;
    SIN_TABLE[298] = -226;
    SIN_TABLE[299] = -223;
    SIN_TABLE[300] = -221;
    SIN_TABLE[301] = -219;
    SIN_TABLE[302] = -217;
    SIN_TABLE[303] = -214;
    SIN_TABLE[304] = -212;
    SIN_TABLE[305] = -209;
    SIN_TABLE[306] = -207;
    SIN_TABLE[307] = -204;
    SIN_TABLE[308] = -201;
    SIN_TABLE[309] = -198;
    SIN_TABLE[310] = -196;
    SIN_TABLE[311] = -193;
    SIN_TABLE[312] = -190;
    SIN_TABLE[313] = -187;
    SIN_TABLE[314] = -184;
    SIN_TABLE[315] = -181;
    SIN_TABLE[316] = -177;
    SIN_TABLE[317] = -174;
    SIN_TABLE[318] = -171;
    SIN_TABLE[319] = -167;
    SIN_TABLE[320] = -164;
    SIN_TABLE[321] = -161;
    SIN_TABLE[322] = -157;
    SIN_TABLE[323] = -154;
    SIN_TABLE[324] = -150;
    SIN_TABLE[325] = -146;
    SIN_TABLE[326] = -143;
    SIN_TABLE[327] = -139;
    SIN_TABLE[328] = -135;
    SIN_TABLE[329] = -131;
    SIN_TABLE[330] = -128;
    SIN_TABLE[331] = -124;
    SIN_TABLE[332] = -120;
    SIN_TABLE[333] = -116;
    SIN_TABLE[334] = -112;
    SIN_TABLE[335] = -108;
    SIN_TABLE[336] = -104;
    SIN_TABLE[337] = -100;
    SIN_TABLE[338] = -95;
    SIN_TABLE[339] = -91;
    SIN_TABLE[340] = -87;
    SIN_TABLE[341] = -83;
    SIN_TABLE[342] = -79;
    SIN_TABLE[343] = -74;
    SIN_TABLE[344] = -70;
    SIN_TABLE[345] = -66;
    SIN_TABLE[346] = -61;
    SIN_TABLE[347] = -57;
    SIN_TABLE[348] = -53;
    SIN_TABLE[349] = -48;
    SIN_TABLE[350] = -44;
    SIN_TABLE[351] = -40;
    SIN_TABLE[352] = -35;
    SIN_TABLE[353] = -31;
    SIN_TABLE[354] = -26;
    SIN_TABLE[355] = -22;
    SIN_TABLE[356] = -17;
    SIN_TABLE[357] = -13;
    SIN_TABLE[358] = -8;
    SIN_TABLE[359] = -4;
  }
  /**
   * Canvas hosting this screen; update asks it to repaint and the pointer handlers forward key
   * codes to it.
   */
  MainCanvas mainCanvas;

  public ScreenGame(MainCanvas mc) {
    mainCanvas = mc;
  }

  /**
   * Clears the crit markers, allocates the pools for player shots, meteors, explosions, frost,
   * poison, clouds and enemy shots with every slot set to INT_NULL, and builds the shuffled crit
   * table. beforeShow calls it, so each stage starts with empty pools and all spell cooldowns at
   * 0.
   */
  public void initShots() {
    //inicializacia vystrelov
    shotCrit = new int[100];
    // Crit chance is the base critical stat plus the active robe's bonus.
    int chance = MainCanvas.player[MainCanvas.activePlayer].getStatValue(Player.STAT_CRITICAL)
      + MainCanvas.player[MainCanvas.activePlayer].getActiveRobeStatValue(Player.STAT_CRITICAL);
    //zaplnenie kritov
    for (int i = 0; i < MAX_CRITS; i++) {
      critX[i] = INT_NULL;
      critY[i] = INT_NULL;
      critcounter[i] = INT_NULL;
    }
    // The first chance * 3 entries become crits, so a total of 4 marks 12 of 100 shots and a total
    // of 34 or more marks them all.
    for (int i = 0; i < 100; i++) {
      if (i < chance * 3) {
        shotCrit[i] = 1;
      } else {
        shotCrit[i] = 0;
      }
    }
    //premiesanie
    for (int i = 0; i < 100; i++) {
      int index = RandomNum.getRandomUInt(100);
      int val = shotCrit[i];
      shotCrit[i] = shotCrit[index];
      shotCrit[index] = val;
    }
    //zaplnenie vystrelov
    shotAngle = new int[MAX_SHOTS];
    shotX = new int[MAX_SHOTS];
    shotY = new int[MAX_SHOTS];
    shotRadius = new int[MAX_SHOTS];
    for (int i = 0; i < MAX_SHOTS; i++) {
      shotAngle[i] = INT_NULL;
      shotX[i] = INT_NULL;
      shotY[i] = INT_NULL;
      shotRadius[i] = INT_NULL;
    }
    //odpocty zaklinadiel
    spellCounter = new int[3];
    //zaplnenie meteoritov
    meteorX = new int[MAX_METEORS];
    meteorY = new int[MAX_METEORS];
    meteorTarget = new int[MAX_METEORS];
    explosionX = new int[MAX_METEORS];
    explosionY = new int[MAX_METEORS];
    explosionFrame = new int[MAX_METEORS];
    for (int i = 0; i < MAX_METEORS; i++) {
      meteorX[i] = INT_NULL;
      meteorY[i] = INT_NULL;
      meteorTarget[i] = INT_NULL;
      explosionX[i] = INT_NULL;
      explosionY[i] = INT_NULL;
      explosionFrame[i] = 0;

    }
    //zaplnenie mrazov
    frostX = new int[MAX_FROST];
    frostY = new int[MAX_FROST];
    frostCounter = new int[MAX_FROST];
    frostFrame = new int[MAX_FROST];
    for (int i = 0; i < MAX_FROST; i++) {
      frostX[i] = INT_NULL;
      frostY[i] = INT_NULL;
      frostCounter[i] = INT_NULL;
      frostFrame[i] = 0;
    }
    //zaplnenie otravy
    poisonX = new int[MAX_POISONS];
    poisonY = new int[MAX_POISONS];
    poisonTarget = new int[MAX_POISONS];
    cloudX = new int[MAX_POISONS];
    cloudY = new int[MAX_POISONS];
    cloudFrame = new int[MAX_POISONS];
    for (int i = 0; i < MAX_POISONS; i++) {
      poisonX[i] = INT_NULL;
      poisonY[i] = INT_NULL;
      poisonTarget[i] = INT_NULL;
      cloudX[i] = INT_NULL;
      cloudY[i] = INT_NULL;
      cloudFrame[i] = 0;
    }
    //zaplenie nepriatelskych striel
    enemyShotX = new int[MAX_ENEMY_SHOTS];
    enemyShotY = new int[MAX_ENEMY_SHOTS];

    for (int i = 0; i < MAX_ENEMY_SHOTS; i++) {
      enemyShotX[i] = INT_NULL;
      enemyShotY[i] = INT_NULL;
    }
  }

  /**
   * Start health per type, scaled from enemyMaxHealth with the division done first: with 100,
   * golem 100, orc 100 / 4 * 3 = 75, ghost 100 / 3 * 2 = 66 and bat 100 / 3 = 33. Unknown types
   * get the full value, so no result exceeds enemyMaxHealth.
   */
  public int getEnemyHealth(int type) {
    if (type == ENEMY_GOLEM) {
      return enemyMaxHealth;
    } else if (type == ENEMY_GHOST) {
      return enemyMaxHealth / 3 * 2;
    } else if (type == ENEMY_BAT) {
      return enemyMaxHealth / 3;
    } else if (type == ENEMY_ORC) {
      return enemyMaxHealth / 4 * 3;
    }
    return enemyMaxHealth;
  }

  /**
   * Loads the per-type speeds from Common and zeroes the fraction and per-tick move for each type;
   * speed is shared by all enemies of a type.
   */
  public void initSpeedValues() {
    //iniciacia rychlosti
    enemySpeed = new int[MAX_ENEMY_TYPE];
    enemySpeedBuffer = new int[MAX_ENEMY_TYPE];
    enemySpeedInc = new int[MAX_ENEMY_TYPE];
    //rychlosty
    enemySpeed[ENEMY_GHOST] = Common.GHOST_SPEED;
    enemySpeed[ENEMY_ORC] = Common.ORC_SPEED;
    enemySpeed[ENEMY_BAT] = Common.BAT_SPEED;
    enemySpeed[ENEMY_GOLEM] = Common.GOLEM_SPEED;
    //pociatocne nuly
    enemySpeedBuffer[ENEMY_GHOST] = 0;
    enemySpeedBuffer[ENEMY_ORC] = 0;
    enemySpeedBuffer[ENEMY_BAT] = 0;
    enemySpeedBuffer[ENEMY_GOLEM] = 0;
    //pociatocne prirastky
    enemySpeedInc[ENEMY_GHOST] = 0;
    enemySpeedInc[ENEMY_ORC] = 0;
    enemySpeedInc[ENEMY_BAT] = 0;
    enemySpeedInc[ENEMY_GOLEM] = 0;
  }

  /**
   * Allocates and clears the enemy and corpse grids, sets enemyMaxHealth from level and builds
   * healthW, which needs both enemyMaxHealth and the health-bar sprite, so level must already be
   * set.
   */
  public void initEnemies() {
    //corpses
    corpseX = new int[MAX_LAYERS][MAX_CORPSES];
    corpseY = new int[MAX_LAYERS][MAX_CORPSES];
    corpseFrame = new int[MAX_LAYERS][MAX_CORPSES];
    corpseType = new int[MAX_LAYERS][MAX_CORPSES];
    //nepriatelia
    enemyX = new int[MAX_LAYERS][MAX_ENEMIES];
    enemyType = new int[MAX_LAYERS][MAX_ENEMIES];
    enemyY = new int[MAX_LAYERS][MAX_ENEMIES];
    enemyHealth = new int[MAX_LAYERS][MAX_ENEMIES];
    enemyState = new int[MAX_LAYERS][MAX_ENEMIES];
    enemyAtackCounter = new int[MAX_LAYERS][MAX_ENEMIES];
    enemyFrostCounter = new int[MAX_LAYERS][MAX_ENEMIES];
    enemyPoisonCounter = new int[MAX_LAYERS][MAX_ENEMIES];

    for (int i = 0; i < MAX_LAYERS; i++) {
      for (int j = 0; j < MAX_ENEMIES; j++) {
        enemyType[i][j] = INT_NULL;
        enemyX[i][j] = INT_NULL;
        enemyY[i][j] = INT_NULL;
        enemyState[i][j] = INT_NULL;
        enemyFrostCounter[i][j] = 0;
        enemyPoisonCounter[i][j] = 0;
        enemyAtackCounter[i][j] = 0;
      }
      for (int j = 0; j < MAX_CORPSES; j++) {
        corpseX[i][j] = INT_NULL;
        corpseY[i][j] = INT_NULL;
        corpseFrame[i][j] = 0;
      }
    }
    enemiesKilled = 0;
    // Below level 100 the tier is level / 2 with base 50 and step 12, giving 50 + (tier + 1) * 12:
    // level 5 is tier 2 with 86 health.
    if (level < 10) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 20) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 30) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 40) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 50) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 60) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 70) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 80) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 90) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else if (level < 100) {
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE, ENEMY_STEP);
    } else {
      // From level 100 both base and step grow by level - 100: level 110 is tier 55 with base 60
      // and step 22, so 60 + 56 * 22 = 1292.
      enemyMaxHealth = getEnemyMaxHealth(level / 2, ENEMY_BASE + (level - 100), ENEMY_STEP + (level - 100));
    }
    // Prints the health for tiers 0 to 99 to standard output on every stage start.
    for (int i = 0; i < 100; i++) {
      trace("lvl: " + (i + 1) + " - " + getEnemyMaxHealth(i, ENEMY_BASE, ENEMY_STEP));
    }
    //sirky ukazovatela zdravia pre vsetky typy nepriatelov
    healthW = new int[4][enemyMaxHealth];

    for (int j = 0; j < 4; j++) {
      for (int i = 0; i < enemyMaxHealth; i++) {
        // Width = health * 256 / (type max * 256 / inner width), with the inner width being the
        // bar sprite width minus 4; the shift keeps a fraction of the per-pixel step. With a
        // 24-pixel bar and type max 86 the step is 22016 / 20 = 1100, so 43 health fills 11008 /
        // 1100 = 10 pixels.
        healthW[j][i] =
          (i << 8) / ((getEnemyHealth(j) << 8) / (Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() - 4));
      }
    }
    // Every type uses the orc sprite size for hit boxes and draw offsets.
    enemyW = Resources.resSprs[Resources.SPR_ENEMY_ORC].getWidth();
    enemyH = Resources.resSprs[Resources.SPR_ENEMY_ORC].getHeight();
  }

  /**
   * Turns each type's speed into whole pixels for this tick: the buffer gains the speed, buffer >>
   * 3 goes to enemySpeedInc and the remainder mod 8 stays. Speed 5 moves 0, 1, 0, 1, 1, 0, 1, 1
   * pixels over eight ticks, 5/8 pixel per tick on average.
   */
  public void updateSpeed() {

    for (int i = 0; i < enemySpeed.length; i++) {
      enemySpeedBuffer[i] += enemySpeed[i];
      enemySpeedInc[i] = enemySpeedBuffer[i] >> 3;
      enemySpeedBuffer[i] = enemySpeedBuffer[i] % 8;
    }
  }

  /**
   * Prepares a fresh stage for the active player and must precede any update or paint. Order
   * matters: initShots and initEnemies allocate the arrays that resetGame clears, initWaves runs
   * after resetGame so its 120-tick wave timer wins over resetGame's 80, and progressH needs
   * waves.length from initWaves.
   */
  public void beforeShow() {
    mode = MODE_GAME;
    level = MainCanvas.player[MainCanvas.activePlayer].getStage();
    showStart = true;
    showCounter = 30;
    //nacitanie animacie kulicky
    Resources.resSprs[Resources.SPR_FLAG].setFrameSequence(new int[]{0, 1, 2, 3});
    Resources.resSprs[Resources.SPR_FLAG].setFrame(0);
    calculatePositions();
    //priprava vstrelov
    initShots();
    // priprava nepriatelov
    initEnemies();
    //inicializacia rychlosti
    initSpeedValues();
    // vyresetuj vstrely a zameranie
    resetGame();
    //Nastav farby podla aktivnej palice
    activeStaff = MainCanvas.player[MainCanvas.activePlayer].getActiveStaff();
    // Colours only tint the drawn staff; the staff id also sets shot count in autoShot and damage
    // below.
    setStaffColor(activeStaff);
    //nastav animaciu otvaray stola
    TABLE_ANIMATION = (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3;
    resetShowAnimation();
    //Vypocitaj HP hraca
    calculatePlayerHealth();
    // Base damage is strength * 6 + 52, then scaled by staff pair: 55 % for staffs 0 and 3, 65 %
    // for 1 and 4, 75 % for 2 and 5, full for any other id. Strength 3 gives 70, and staff 0 cuts
    // it to 70 * 55 / 100 = 38.
    playerBaseDMG = (MainCanvas.player[MainCanvas.activePlayer].getStatValue(Player.STAT_STRENGTH) * 6) + 52;

    if (activeStaff == 0 || activeStaff == 3) {
      playerBaseDMG = (playerBaseDMG * 55) / 100;
    } else if (activeStaff == 1 || activeStaff == 4) {
      playerBaseDMG = (playerBaseDMG * 65) / 100;
    } else if (activeStaff == 2 || activeStaff == 5) {
      playerBaseDMG = (playerBaseDMG * 75) / 100;
    }
    //inicializuj pole vln
    initWaves();
    //inicializacia priebehu levelu
    progressH = new int[(waves.length * WAVE_DELAY) + (WAVE_DELAY / 2)];
    for (int i = 0; i < progressH.length; i++) {
      // Each entry comes from RandomNum.barValue for tick i, the length and the progress sprite
      // height; paintLevelProgress uses it as the clip top.
      progressH[i] = RandomNum.barValue(i, progressH.length, Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].getHeight());
    }
    //inicializacia zaklinadiel
    spellH = new int[WAVE_DELAY + 1];
    for (int i = 0; i < spellH.length; i++) {
      spellH[i] = RandomNum.barValue(i, spellH.length, Resources.resSprs[Resources.SPR_GAME_SPELLS].getHeight());
    }
    //inicializuj stage cash
    stageCash = getStageCash(level, STAGE_BASE, STAGE_STEP) >> 1;
    // Cached texts for the status table.
    makeHealth();
    makeCash();
    makeMana();

    // Shown stage numbers are level + 1; replace fills every [X] in the localized text.
    chrStageComplete = replace(MainCanvas.texts.getString("STAGE_COMPLETE"), "[X]", "" + (level + 1)).toCharArray();
    chrStageFailed = replace(MainCanvas.texts.getString("STAGE_FAILED"), "[X]", "" + (level + 1)).toCharArray();
    chrStageStart = (MainCanvas.texts.getString("STAGE") + " " + (level + 1)).toCharArray();
    chrStage = MainCanvas.texts.getString("STAGE").toCharArray();
    chrHealthTxt = MainCanvas.texts.getString("HEALTH").toCharArray();
    chrTotal = MainCanvas.texts.getString("TOTAL").toCharArray();
  }

  /**
   * Returns _text with every occurrence of _searchStr replaced, scanning left to right without
   * overlap: replace("STAGE [X] WON", "[X]", "5") gives "STAGE 5 WON". The search string must be
   * non-empty, because each match moves startPos forward by its length.
   */
  public static String replace(String _text, String _searchStr, String _replacementStr) {
    int startPos = 0;

    // find string
    int searchStringPos = _text.indexOf(_searchStr);
    int searchStringLength = _searchStr.length();

    // replace all
    StringBuffer sb = new StringBuffer();
    while (searchStringPos != -1) {
      // append to the replacement to the string buffer
      sb.append(_text.substring(startPos, searchStringPos)).append(_replacementStr);

      // Searching resumes after the match, so the inserted replacement is never searched again.
      startPos = searchStringPos + searchStringLength;
      searchStringPos = _text.indexOf(_searchStr, startPos);
    }

    // Append remaining string and return result
    sb.append(_text.substring(startPos, _text.length()));
    return sb.toString();
  }

  /**
   * Rebuilt after each health change so paintStatusTable shows the current value; the leading
   * space is part of the drawn text.
   */
  private void makeHealth() {
    chrHealth = (" " + playerHealth).toCharArray();
  }

  /**
   * Same for mana; castSpell and regenerateMana call it after changes.
   */
  private void makeMana() {
    chrMana = (" " + playerMana).toCharArray();
  }

  /**
   * Same for cash, read from the player; makeDmg and the end-of-stage code refresh it.
   */
  private void makeCash() {
    chrCash = (" " + MainCanvas.player[MainCanvas.activePlayer].getCash()).toCharArray();
  }

  /**
   * Lays out a hint box 2.5 menu-table widths wide, centred horizontally, wraps the hint text to
   * that width and centres the box vertically by its line count times the font height.
   */
  private void prepareVector(int vec) {
    vectorW = Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() * 5 >> 1;
    vectorX = (MainCanvas.WIDTH - vectorW) >> 1;
    if (vec == VECTOR_INVENTORY) {
      vecHint = Common.separateTextToLines(MainCanvas.texts.getString("INVENTORY_ADD"),
        vectorW, Resources.resGFonts[Resources.GFONT_MENU]);
    } else if (vec == VECTOR_SPELL) {
      vecHint = Common.separateTextToLines(MainCanvas.texts.getString("MAGIC_ADD"),
        vectorW, Resources.resGFonts[Resources.GFONT_MENU]);
    }
    vectorH = vecHint.size() * Resources.resGFonts[Resources.GFONT_MENU].getHeight();
    vectorY = (MainCanvas.HEIGHT - vectorH) >> 1;
  }

  /**
   * Recursive linear value: tier 0 gives BASE_VALUE + iStep and each further tier adds iStep, so
   * the result is BASE_VALUE + (iTier + 1) * iStep with recursion depth iTier, which must be 0 or
   * more. Tier 2 with 20 and 5 gives 35.
   */
  int getStageCash(int iTier, int BASE_VALUE, int iStep) {
    return (iTier == 0 ? BASE_VALUE
      : getStageCash(iTier - 1, BASE_VALUE, iStep))
      + iStep;
  }

  /**
   * Adds iStep to getStageCash of the tier below, which yields the same BASE_VALUE + (iTier + 1) *
   * iStep as getStageCash.
   */
  int getEnemyMaxHealth(int iTier, int BASE_VALUE, int iStep) {
    return (iTier == 0 ? BASE_VALUE
      : getStageCash(iTier - 1, BASE_VALUE, iStep))
      + iStep;
  }

  /**
   * Sets the wave count to 5 + level / 5, capped at 25 from level 100, so level 12 has 7 waves.
   * Each wave draws a type from RandomNum with bound 2 below level 10, 3 below level 20 and 4
   * after, which adds the type values 2 and 3 at higher levels. The first-wave timer is set to
   * WAVE_DELAY / 2.
   */
  public void initWaves() {
    if ((5 + (level / 5)) < 25) {
      waves = new int[5 + (level / 5)];
    } else {
      waves = new int[25];
    }
    for (int i = 0; i < waves.length; i++) {
      if (level < 10) {
        waves[i] = RandomNum.getRandomUInt(2);
      } else if (level < 20) {
        waves[i] = RandomNum.getRandomUInt(3);
      } else {
        waves[i] = RandomNum.getRandomUInt(4);
      }
    }
    generateWaveCounter = WAVE_DELAY >> 1;
  }

  /**
   * Sets health to the health stat and builds fill widths as i * 1024 / (max * 1024 / inner
   * width), the inner width being the bar sprite width minus 2. With 50 health and 60 inner pixels
   * the step is 853, so 25 health fills 30 pixels and 50 fills 60.
   */
  public void calculatePlayerHealth() {
    playerHealth = MainCanvas.player[MainCanvas.activePlayer].getStatValue(Player.STAT_HEALTH);
    playerHealthW = new int[playerHealth + 1];
    for (int i = 0; i <= playerHealth; i++) {
      playerHealthW[i] = (i << 10) / ((playerHealth << 10) / (Resources.resSprs[Resources.SPR_STATUS_BAR].getWidth() - 2));
    }
    // Mana starts full only for players with magic; otherwise playerMana and playerManaW are left
    // as they were.
    if (MainCanvas.player[MainCanvas.activePlayer].getMagicLevel() > 0) {
      playerMana = MainCanvas.player[MainCanvas.activePlayer].getMaxMana();
      playerManaW = new int[playerMana + 1];
      for (int i = 0; i <= playerMana; i++) {
        playerManaW[i] = (i << 10) / ((playerMana << 10) / (Resources.resSprs[Resources.SPR_STATUS_BAR].getWidth() - 2));
      }
    }
  }

  public void afterHide() {
  }

  /**
   * Restarts the overlay: full slide distance, hide offset 0 and hiding off. Static so modeMenu
   * can call it.
   */
  public static void resetShowAnimation() {
    TABLE_ANIMATION = (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3;
    iTableAnimation = TABLE_ANIMATION;
    iHide = 0;
    hideScreen = false;
  }

  /**
   * Puts a ghost's shot in the first free slot, and setting i to the limit ends the loop there;
   * with all 100 busy the shot is dropped.
   */
  public void addEnemyShot(int x, int y) {
    for (int i = 0; i < MAX_ENEMY_SHOTS; i++) {
      if (enemyShotX[i] == INT_NULL) {
        enemyShotX[i] = x;
        enemyShotY[i] = y;
        i = MAX_ENEMY_SHOTS;
      }
    }
  }

  /**
   * Splits the screen into 7 lanes and stores each lane centre: with WIDTH 240 the lanes are 34
   * wide after an offset of 1, so lane 0 is at 18 and lane 6 at 1 + 204 + 17 = 222.
   */
  private void calculatePositions() {
    LEFT_OFFSET = (MainCanvas.WIDTH % MAX_LAYERS) >> 1;
    COLLISION_LAYER_W = MainCanvas.WIDTH / MAX_LAYERS;
    generateX = new int[MAX_LAYERS];
    for (int i = 0; i < MAX_LAYERS; i++) {
      generateX[i] = LEFT_OFFSET + (i * COLLISION_LAYER_W) + (COLLISION_LAYER_W >> 1);
    }
    WALL_Y = MainCanvas.HEIGHT - (Resources.resImgs[Resources.IMG_TOWER].getHeight() / 2);
  }

  /**
   * Spawns one wave from a 7 by 7 pattern. The pattern index is RandomNum.getRandomUInt(3) plus
   * stage / 7, so at level 20 stage / 7 adds 2; above 17 it becomes 17 minus a random draw with
   * bound 2. Each set cell at lane x and row y adds one enemy in that lane.
   */
  public void generateWave(int stage) {

    int stageCap = RandomNum.getRandomUInt(3);
    int int_stage = stage / 7;
    int num = stageCap + int_stage;
    if (num > 17) {
      num = 17 - RandomNum.getRandomUInt(2);
    }
    int positions[] = getWave(num);
    for (int y = MAX_LAYERS - 1; y >= 0; y--) {
      for (int x = MAX_LAYERS - 1; x >= 0; x--) {
        int freeSlot = INT_NULL;
        //najdi volne miesto vo vrstve
        for (int z = MAX_ENEMIES - 1; z >= 0; z--) {
          if (enemyX[x][z] == INT_NULL) {
            //ak je medzi nepriatelmi prazdne miesto nastav indext
            freeSlot = z;
            z = 0;
          }
        }
        // A lane with no free slot silently drops its cells for this wave.
        if (freeSlot != INT_NULL && positions[x + (y * MAX_LAYERS)] == 1) {
          //generuj nepriatela
          addEnemyOnLayer(x, freeSlot, y);
        }
      }
    }
  }

  /**
   * Sprite height by type: ghosts use the orc sprite, orcs the second sprite, and bats or golems
   * fall back to the orc sprite when their own sprite is missing.
   */
  public int getEnemyH(int type) {
    if (type == ENEMY_GHOST) {
      return Resources.resSprs[Resources.SPR_ENEMY_ORC].getHeight();
    } else if (type == ENEMY_ORC) {
      return Resources.resSprs[Resources.SPR_ENEMY_ORC2].getHeight();
    } else if (type == ENEMY_BAT && Resources.resSprs[Resources.SPR_ENEMY_ORC3] != null) {
      return Resources.resSprs[Resources.SPR_ENEMY_ORC3].getHeight();
    } else if (type == ENEMY_GOLEM && Resources.resSprs[Resources.SPR_ENEMY_ORC4] != null) {
      return Resources.resSprs[Resources.SPR_ENEMY_ORC4].getHeight();
    }
    return Resources.resSprs[Resources.SPR_ENEMY_ORC].getHeight();
  }

  /**
   * Copies the position of the enemy at lane x, slot y into a free marker shown for 7 ticks;
   * collideShot calls it before makeDmg because a kill clears enemyX. With all 50 markers busy the
   * marker is dropped.
   */
  public void addCrit(int x, int y) {
    for (int i = 0; i < MAX_CRITS; i++) {
      if (critX[i] == INT_NULL) {
        critX[i] = enemyX[x][y];
        critY[i] = enemyY[x][y];
        critcounter[i] = 7;
        i = MAX_CRITS;
      }
    }

  }

  /**
   * Fills slot freeSlot of lane i with an enemy of the current wave's type. Row y sets the start
   * height to -(enemyH / 2) * (7 - y): with enemyH 20, row 0 starts at -70 and row 6 at -10, so
   * every row begins above the screen and higher rows trail behind.
   */
  public void addEnemyOnLayer(int i, int freeSlot, int y) {
    enemyType[i][freeSlot] = waves[actualWave];
    enemyX[i][freeSlot] = generateX[i];
    enemyY[i][freeSlot] = (-(MAX_LAYERS * (enemyH / 2) - ((enemyH / 2) * y)));
    enemyHealth[i][freeSlot] = getEnemyHealth(enemyType[i][freeSlot]);
    enemyState[i][freeSlot] = STATE_WALK;
    enemyAtackCounter[i][freeSlot] = 0;
    enemyFrostCounter[i][freeSlot] = 0;
    enemyPoisonCounter[i][freeSlot] = 0;

  }

  /**
   * Writes to standard output.
   */
  public void trace(String txt) {
    System.out.println(txt);
  }

  /**
   * Runs the stage start banner: the table slides in, showCounter then holds it 30 ticks, and
   * hiding starts with iHide = -1 until animateHide clears showStart. The battle keeps updating
   * underneath.
   */
  public void updateStart() {

    if (showStart) {
      animateTable();
      animateHide();
      if (iTableAnimation == 0 && iHide == 0 && showCounter == 0) {
        iHide = -1;
        hideScreen = true;
      } else if (iTableAnimation == 0 && showCounter > 0) {
        showCounter--;
      }

    }

  }

  /**
   * One tick: advance the counters, update the part of the state that mode selects, then repaint.
   */
  public void update(long lastUpdate) {

    updateCounter++;
    if (updateCounter > 999999) {
      updateCounter = 0;
    }
    switch (mode) {
      case MODE_GAME:
        updateStart();
        updateSpeed();
        updateGameCounter++;
        if (updateGameCounter > 9999) {
          updateGameCounter = 0;
        }
        // Phase 0 to 5 that changes every other tick.
        enemyFrame = (updateCounter % 12) >> 1;
        if ((updateCounter % 4) == 0) {
          Resources.resSprs[Resources.SPR_FLAG].nextFrame();
        }
        // updateAim runs before autoShot so new shots use this tick's angle, and autoShot before
        // updateShots so new shots get a position before they are painted.
        updateAim();
        autoShot();
        updateShots();
        updateEnemyShots();
        updateCrit();
        // clearField starts each tick true. updateCorpses and updateEnemies set it false while any
        // corpse or enemy, frozen or not, remains. updateWaves reads it afterwards,
        // so these three calls must keep this order.
        clearField = true;
        updateCorpses();
        updateEnemies();
        updateWaves();
        updateSpells();
        regenerateMana();
        break;
      // Overlay modes freeze the battle and only animate the table and its slide-out.
      case MODE_PAUSE:
        animateTable();
        animateHide();
        break;
      case MODE_MAIN_MENU:
        break;
      case MODE_WIN:
        animateTable();
        animateHide();
        break;

      case MODE_GAME_OVER:
        animateTable();
        animateHide();
        break;
      case MODE_SHOP:
        break;
      case MODE_HINT:
        animateTable();
        animateHide();
        break;
      default:
    }

    // Repaints in every mode, including those that update nothing.
    mainCanvas.repaint();
  }

  /**
   * Counts each spell cooldown down to 0, then advances meteors, frost and poison.
   */
  public void updateSpells() {
    for (int i = 0; i < 3; i++) {
      if (spellCounter[i] > 0) {
        spellCounter[i]--;
      }
    }
    updateMeteors();
    updateFrost();
    updatePoison();
  }

  /**
   * Explosions advance one frame every other tick and free their slot at frame 7, about 14 ticks.
   * A meteor falls METEOR_SPEED per tick; on reaching its target it leaves an explosion, damages
   * enemies in its lane and frees its slot.
   */
  public void updateMeteors() {
    for (int i = 0; i < MAX_METEORS; i++) {
      //animacia vybuchu
      if (explosionX[i] != INT_NULL && updateCounter % 2 == 0) {
        explosionFrame[i]++;
        if (explosionFrame[i] == 7) {
          explosionX[i] = INT_NULL;
        }
      }
      //padajuci meteor
      if (meteorX[i] != INT_NULL) {
        meteorY[i] += Common.METEOR_SPEED;
        if (meteorY[i] >= meteorTarget[i]) {
          addExplosion(meteorX[i], meteorY[i]);
          collideExplosion(meteorX[i], meteorY[i]);
          meteorX[i] = INT_NULL;
        }
      }
    }
  }

  /**
   * Clouds advance one frame every other tick and free at frame 4; a drop falls POISON_SPEED per
   * tick and, at its target, leaves a cloud and poisons enemies in its lane.
   */
  public void updatePoison() {
    for (int i = 0; i < MAX_POISONS; i++) {
      //animacia oblaku
      if (cloudX[i] != INT_NULL && updateCounter % 2 == 0) {
        cloudFrame[i]++;
        if (cloudFrame[i] == 4) {
          cloudX[i] = INT_NULL;
        }
      }
      //padajuci jed
      if (poisonX[i] != INT_NULL) {
        poisonY[i] += Common.POISON_SPEED;
        if (poisonY[i] >= poisonTarget[i]) {
          addCloud(poisonX[i], poisonY[i]);
          collidePoison(poisonX[i], poisonY[i]);
          poisonX[i] = INT_NULL;
        }
      }
    }
    //prejdi nepriateov + zbav ich postupne HP
    for (int x = 0; x < MAX_LAYERS; x++) {
      for (int y = MAX_ENEMIES - 1; y >= 0; y--) {
        if (enemyPoisonCounter[x][y] > 0) {
          enemyPoisonCounter[x][y]--;
          //polovicny damage
          if ((updateCounter % 2) == 0) {
            makeDmg(x, y, 1);
          }
        }
      }
    }
  }

  /**
   * Each strike waits out frostCounter ticks, playing the ice sound when the count reaches 0, then
   * advances one frame every third tick; at frame 4 it freezes enemies in its lane and frees the
   * slot, so a delay of 10 freezes after about 10 + 12 ticks.
   */
  public void updateFrost() {
    for (int i = 0; i < MAX_FROST; i++) {
      //odpocet a animacia mrazu
      if (frostX[i] != INT_NULL) {
        if (frostCounter[i] > 0) {
          frostCounter[i]--;
          if (frostCounter[i] == 0) {
            SoundManager.playSfx("ice-spell1.wav", 0.3F);
          }
        } else if ((updateCounter % 3) == 0) {
          frostFrame[i]++;
          if (frostFrame[i] == 4) {
            collideFrost(frostX[i], frostY[i]);
            frostX[i] = INT_NULL;
          }
        }
      }
    }
  }

  /**
   * Starts an explosion at the meteor's lane index and height in the first free slot with one of
   * two sounds; with all 100 slots busy nothing is shown, though collideExplosion still deals
   * damage.
   */
  public void addExplosion(int meteorX, int meteorY) {
    for (int j = 0; j < MAX_METEORS; j++) {
      if (explosionX[j] == INT_NULL) {
        explosionX[j] = meteorX;
        explosionY[j] = meteorY;
        explosionFrame[j] = 0;
        j = MAX_METEORS;
        if (RandomNum.getRandomInt(1000) % 2 == 0) {
          SoundManager.playSfx("fire-shot1.wav", 0.5F);
        } else {
          SoundManager.playSfx("fire-shot2.wav", 0.5F);
        }
      }
    }
  }

  /**
   * Damages every enemy in lane x whose centre is vertically closer than half of enemy height plus
   * meteor sprite height; addition binds before >> and >> before <. Damage is magic level * 10 +
   * 40, 60 at level 2.
   */
  public void collideExplosion(int x, int y) {
    for (int i = 0; i < MAX_ENEMIES; i++) {
      if (enemyX[x][i] != INT_NULL) {
        int dy = Math.abs(enemyY[x][i] - y);
        if (dy < (getEnemyH(enemyType[x][i])) + Resources.resSprs[Resources.SPR_METEOR].getHeight() >> 1) {
          makeDmg(x, i, (MainCanvas.player[MainCanvas.activePlayer].getMagicLevel() * 10) + 40);
        }
      }
    }
  }

  /**
   * Same reach as the meteor, using the meteor sprite height; each hit deals 1 damage now and sets
   * the poison counter to magic level * 2 + 50, replacing any count left over.
   */
  public void collidePoison(int x, int y) {
    for (int i = 0; i < MAX_ENEMIES; i++) {
      if (enemyX[x][i] != INT_NULL) {
        int dy = Math.abs(enemyY[x][i] - y);
        if (dy < (getEnemyH(enemyType[x][i])) + Resources.resSprs[Resources.SPR_METEOR].getHeight() >> 1) {
          //setni ze nepriatel je otraveny
          makeDmg(x, i, 1);
          enemyPoisonCounter[x][i] = (MainCanvas.player[MainCanvas.activePlayer].getMagicLevel() << 1) + 50;
        }
      }
    }
  }

  /**
   * Starts a cloud at the drop's lane index and height with one of two sounds; with all slots busy
   * no cloud is drawn.
   */
  public void addCloud(int poisonX, int poisonY) {
    for (int j = 0; j < MAX_POISONS; j++) {
      if (cloudX[j] == INT_NULL) {
        cloudX[j] = poisonX;
        cloudY[j] = poisonY;
        cloudFrame[j] = 0;
        j = MAX_POISONS;
        if (RandomNum.getRandomInt(1000) % 2 == 0) {
          SoundManager.playSfx("poison-shot1.wav", 0.5F);
        } else {
          SoundManager.playSfx("poison-shot2.wav", 0.5F);
        }
      }
    }

  }

  /**
   * Freezes enemies in the lane within the meteor reach for magic level * 4 + 60 ticks, 68 at
   * level 2, without damage; a second strike gives a fresh count.
   */
  public void collideFrost(int x, int y) {
    for (int i = 0; i < MAX_ENEMIES; i++) {
      if (enemyX[x][i] != INT_NULL) {
        int dy = Math.abs(enemyY[x][i] - y);
        if (dy < (getEnemyH(enemyType[x][i])) + Resources.resSprs[Resources.SPR_METEOR].getHeight() >> 1) {
          //setni ze nepriatel je zmrazeny
          enemyFrostCounter[x][i] = (MainCanvas.player[MainCanvas.activePlayer].getMagicLevel() << 2) + 60;
        }
      }
    }
  }

  /**
   * Subtracts dmg from the enemy at lane x, slot y; at 0 or below it plays a death sound, counts
   * the kill, leaves a corpse, frees the slot and pays 1 cash. addCorpse must run before
   * removeEnemy because it copies enemyX, which removeEnemy clears.
   */
  public void makeDmg(int x, int y, int dmg) {
    enemyHealth[x][y] -= dmg;
    if (enemyHealth[x][y] <= 0) {
      if (enemyType[x][y] != ENEMY_GHOST && enemyType[x][y] != ENEMY_BAT) {
        SoundManager.playSfx("boss-death2.wav", 0.2F);
      } else {
        SoundManager.playSfx("boss-death1.wav", 0.2F);
      }
      enemiesKilled++;
      //vyskoc novy corpse
      addCorpse(x, y);
      //odstran nepriatela
      removeEnemy(x, y);
      MainCanvas.player[MainCanvas.activePlayer].addCash(1);
      makeCash();
    }

  }

  /**
   * Eases the slide toward 0 by a quarter of the rest per tick; below 4 the quarter rounds to 0,
   * so an extra 1 is taken to finish. From 60 it goes 45, 34, 26, 20, 15, 12, 9, 7, 6, 5, 4, 3, 2,
   * 1, 0.
   */
  public void animateTable() {
    if (iTableAnimation != 0) {
      if (iTableAnimation < 4) {
        iTableAnimation--;
      }
      iTableAnimation -= iTableAnimation >> 2;
    }
  }

  /**
   * Doubles iHide each tick while hiding, -1, -2, -4 and so on; once it is more than twice the
   * screen width away, 9 doublings for WIDTH 240, the transition completes. During the start
   * banner that only clears showStart; otherwise nextMode resumes the game or switches MainCanvas
   * to the menu or shop screen.
   */
  public void animateHide() {
    if (hideScreen) {
      iHide = iHide << 1;
      if (Math.abs(iHide) > (MainCanvas.WIDTH << 1)) {
        if (showStart) {
          showStart = false;
        } else {
          if (nextMode == MODE_GAME) {
            mode = MODE_GAME;
          } else if (nextMode == MODE_MAIN_MENU) {
            // Leaving for the main menu also switches the music to SOUND_MENU.
            X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
          } else if (nextMode == MODE_SHOP) {
            X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SHOP, null);
          }
        }
      }
    }
  }

  /**
   * Fires when shotCounter reaches 20 minus agility, base plus robe, so agility 5 fires every 15
   * ticks. Staffs 0 to 2 fire two shots 3 degrees either side of the aim, staffs 3 to 5 three
   * shots at -6, 0 and +6 degrees, any other id one shot.
   */
  public void autoShot() {
    shotCounter++;
    if (shotCounter == 20 - (MainCanvas.player[MainCanvas.activePlayer].getStatValue(Player.STAT_AGILITY)
      + MainCanvas.player[MainCanvas.activePlayer].getActiveRobeStatValue(Player.STAT_AGILITY))) {
      if (activeStaff == 0 || activeStaff == 1 || activeStaff == 2) {
        makeShot(aimingAngle - 3);
        makeShot(aimingAngle + 3);
        SoundManager.playSfx("shot21.wav", 0.05F);
      } else if (activeStaff == 3 || activeStaff == 4 || activeStaff == 5) {
        makeShot(aimingAngle - 6);
        makeShot(aimingAngle);
        makeShot(aimingAngle + 6);
        SoundManager.playSfx("shot31.wav", 0.05F);
      } else {
        makeShot(aimingAngle);
        SoundManager.playSfx("shot11.wav", 0.05F);
      }
      shotCounter = 0;
    }
  }

  /**
   * Opens the pause overlay from outside the instance and restarts its slide.
   */
  public static void modeMenu() {
    resetShowAnimation();
    mode = MODE_PAUSE;
  }

  /**
   * The left and right actions turn the aim 5 degrees per tick while keys 8 or 10, the fire and
   * poison spell keys, are not held. Starting from 270, key steps keep the angle between 205 and
   * 335. Touch aiming in calculateAimingAngle is not limited to that range.
   */
  public void updateAim() {
    //otacanie zamerania
    if (Keys.isActionPressed(Keys.ACTION_LEFT) && !Keys.isKeyPressed(8)) {
      if (aimingAngle > 205) {
        aimingAngle -= 5;
      }
    } else if (Keys.isActionPressed(Keys.ACTION_RIGHT) && !Keys.isKeyPressed(10)) {
      if (aimingAngle < 335) {
        aimingAngle += 5;
      }
    }
    if ((updateCounter % 2) == 0) {
      aimSelected++;
      if (aimSelected > 11) {
        aimSelected = 0;
      }
    }
  }

  /**
   * Counts each marker down from 7 and frees it at 0.
   */
  public void updateCrit() {
    for (int i = 0; i < MAX_CRITS; i++) {
      if (critX[i] != INT_NULL) {
        critcounter[i]--;
        if (critcounter[i] == 0) {
          critX[i] = INT_NULL;

        }
      }
    }
  }

  /**
   * Moves each shot SHOT_SPEED outward along its angle, frees it once it leaves the screen and
   * otherwise tests it against enemies, where collideShot may free it too.
   */
  public void updateShots() {
    //ak su vystrely tak ich uprav
    for (int i = 0; i < MAX_SHOTS; i++) {
      if (shotRadius[i] != INT_NULL) {
        shotRadius[i] += Common.SHOT_SPEED;

        shotX[i] = getAimArcX(shotAngle[i],
          shotRadius[i]);
        shotY[i] = getAimArcY(shotAngle[i],
          shotRadius[i]);
        // aktivny
        if (!isShotActive(i)) {
          removeShot(i);
        } else {
          collideShot(i);
        }
      }
    }

  }

  /**
   * Spawns a wave each time the timer reaches WAVE_DELAY: starting from 120 the first comes after
   * 120 ticks, later ones every 240. After the last wave, the first tick with no enemies or
   * corpses wins the stage; bonus, stage increment and cash apply once because mode leaves
   * MODE_GAME.
   */
  public void updateWaves() {
    //ak je stale co generovat tak generuj
    if (actualWave < waves.length) {
      generateWaveCounter++;
      if (generateWaveCounter >= WAVE_DELAY) {
        generateWave(level);
        generateWaveCounter = 0;
        actualWave++;
      }
    } else if (clearField) {
      mode = MODE_WIN;
      // Bonus from RandomNum.barValue of current health, maximum health and stageCash; paintWin
      // shows it next to stageCash.
      healthCash = RandomNum.barValue(playerHealth, playerHealthW.length - 1, stageCash);
      MainCanvas.player[MainCanvas.activePlayer].incStage();
      resetShowAnimation();
      trace("STAGE CASH :" + stageCash);
      trace("HEALTH BONUS :" + healthCash);
      //pridaj hotovost za level
      MainCanvas.player[MainCanvas.activePlayer].addCash(stageCash + healthCash);
      MainCanvas.soundManager.Stop();
      MainCanvas.soundManager.Play(Sounds.SOUND_WIN, 1);
    }
  }

  /**
   * Tests the shot only against enemies in its lane, with a box of half size (enemyW + 5) / 2 by
   * (enemyH + 5) / 2, 12 by 12 for a 20-pixel sprite, and stops at the first hit.
   */
  public void collideShot(int shot) {
    //najdi vrstvu
    int x = getShotLayer(shotX[shot]);
    if (x != INT_NULL) {
      //hladaj enemy
      for (int y = 0; y < MAX_ENEMIES; y++) {
        if (enemyX[x][y] != INT_NULL) {
          int dx = Math.abs(shotX[shot] - enemyX[x][y]);
          int dy = Math.abs(shotY[shot] - enemyY[x][y]);
          if (dx <= ((enemyW + 5) >> 1) && dy <= ((enemyH + 5) >> 1)) {
            //kolizia
            removeShot(shot);
            //oslab nepriatela
            if (shotCrit[actualShot] == 0) {
              makeDmg(x, y, playerBaseDMG);
            } else {
              //kriticky zasah
              addCrit(x, y);
              makeDmg(x, y, playerBaseDMG << 1);
            }
            // Knockback applies only when the base stat is positive; the push of (base + robe) / 2
            // + 1 pixels, 3 for 3 and 1, moves the enemy back up and restarts its walk, cancelling
            // any attack in progress.
            if (MainCanvas.player[MainCanvas.activePlayer].getStatValue(Player.STAT_KNOCKBACK) > 0) {
              //odstrc ho
              enemyY[x][y] -= (MainCanvas.player[MainCanvas.activePlayer].getStatValue(Player.STAT_KNOCKBACK)
                + MainCanvas.player[MainCanvas.activePlayer].getActiveRobeStatValue(Player.STAT_KNOCKBACK)) / 2 + 1;
              enemyState[x][y] = STATE_WALK;
              enemyAtackCounter[x][y] = 0;
            }
            y = MAX_ENEMIES;
          }
        }
      }
    }
  }

  /**
   * Lane of a pixel x, or INT_NULL outside lanes 0 to 6: with offset 1 and width 34, x = 100 gives
   * 99 / 34 = 2. Integer division truncates toward zero, so an x just left of LEFT_OFFSET still
   * maps to lane 0.
   */
  public int getShotLayer(int shotX) {
    int x = (shotX - LEFT_OFFSET) / COLLISION_LAYER_W;
    if (x < 0 || x >= MAX_LAYERS) {
      x = INT_NULL;
    }
    return x;
  }

  /**
   * Advances each corpse one frame per tick and frees it at frame 8, so a death lasts 8 ticks.
   */
  public void updateCorpses() {
    for (int i = 0; i < MAX_LAYERS; i++) {
      for (int j = 0; j < MAX_CORPSES; j++) {
        if (corpseX[i][j] != INT_NULL) {
          clearField = false;
          corpseFrame[i][j]++;
          if (corpseFrame[i][j] == 8) {
            corpseX[i][j] = INT_NULL;
          }
        }
      }
    }
  }

  /**
   * Advances every enemy by its state, skipping movement and attacks while frozen, then ends the
   * stage as lost when health reaches 0.
   */
  public void updateEnemies() {
    for (int i = 0; i < MAX_LAYERS; i++) {
      for (int j = 0; j < MAX_ENEMIES; j++) {
        if (enemyX[i][j] != INT_NULL) {
          clearField = false;
          //ak nie je zmrazeny, hybe sa
          if (enemyFrostCounter[i][j] == 0) {
            if (enemyState[i][j] == STATE_WALK) {
              // Poisoned walkers move only on even ticks, at half speed.
              if (enemyPoisonCounter[i][j] == 0) {
                enemyY[i][j] += enemySpeedInc[enemyType[i][j]];
              } else if ((updateCounter % 2) == 0) {
                enemyY[i][j] += enemySpeedInc[enemyType[i][j]];
              }
              // Stop lines: ghosts wait at mid-screen, lanes 2 and 4 at HEIGHT minus three
              // quarters of the tower, lane 3 at HEIGHT minus the tower, other lanes at HEIGHT
              // minus two thirds. With HEIGHT 320 and tower 120 these are 160, 230, 200 and 240.
              if (enemyType[i][j] == ENEMY_GHOST && enemyY[i][j] >= (MainCanvas.HEIGHT >> 1)) {
                enemyState[i][j] = STATE_WAIT;
              } else if ((i == 2 || i == 4)
                && enemyY[i][j] >= MainCanvas.HEIGHT - (Resources.resImgs[Resources.IMG_TOWER].getHeight() >> 2) * 3) {
                enemyState[i][j] = STATE_WAIT;
              } else if (i == 3 && enemyY[i][j] >= MainCanvas.HEIGHT - (Resources.resImgs[Resources.IMG_TOWER].getHeight())) {
                enemyState[i][j] = STATE_WAIT;
              } else if (enemyY[i][j] >= MainCanvas.HEIGHT - (2 * (Resources.resImgs[Resources.IMG_TOWER].getHeight() / 3))
                && i != 3) {
                enemyState[i][j] = STATE_WAIT;
              }
              //kontrola prielezu
              if (j < MAX_ENEMIES - 1) {
                if (enemyX[i][j + 1] == INT_NULL) {
                  swapEnemies(i, j, j + 1);
                } else {
                  int y1 = enemyY[i][j] + (getEnemyH(enemyType[i][j]) >> 1);
                  int y2 = enemyY[i][j + 1] + (getEnemyH(enemyType[i][j + 1]) >> 1);
                  if (y1 > y2) {
                    swapEnemies(i, j, j + 1);
                  }
                }
              }
            } else if (enemyState[i][j] == STATE_WAIT) {
              //boli zasekani na mieste
              enemyAtackCounter[i][j]++;
              if (enemyAtackCounter[i][j] > (10)) {
                enemyAtackCounter[i][j] = 0;
                enemyState[i][j] = STATE_ATTACK;
              }
            } else if (enemyState[i][j] == STATE_ATTACK) {
              //nepriatel atakuje spodny okraj
              if ((updateCounter % 3) == 0) {
                enemyAtackCounter[i][j]++;
              }
              if (enemyAtackCounter[i][j] > 3) {
                if (enemyType[i][j] == ENEMY_GHOST) {
                  addEnemyShot(enemyX[i][j], enemyY[i][j]);
                } else {
                  if (playerHealth > 0) {
                    playerHealth--;
                    makeHealth();
                    if (enemyType[i][j] == ENEMY_BAT) {
                      SoundManager.playSfx("wall-hit-bat1.wav", 0.5F);
                    }
                    if (enemyType[i][j] == ENEMY_ORC) {
                      SoundManager.playSfx("wall-hit-sword1.wav", 0.5F);
                    }
                    if (enemyType[i][j] == ENEMY_GOLEM) {
                      SoundManager.playSfx("wall-hit-club1.wav", 0.5F);
                    }
                  }
                }
                enemyAtackCounter[i][j] = 0;
                enemyState[i][j] = STATE_WAIT;
              }

            }
          } else {
            enemyFrostCounter[i][j]--;
          }
        }
      }
    }
    // Lost stage: health is clamped to 0 for the bar index, and the player gets half the stage
    // cash earned per spawned wave: stageCash 22 over 6 waves with 3 spawned gives (3 * 3) >> 1 =
    // 4.
    if (playerHealth <= 0) {
      playerHealth = 0;
      mode = MODE_GAME_OVER;
      MainCanvas.player[MainCanvas.activePlayer].addCash((stageCash / waves.length) * actualWave >> 1);
      resetShowAnimation();
      MainCanvas.soundManager.Stop();
      MainCanvas.soundManager.Play(Sounds.SOUND_LOST, 1);

      makeCash();
    }
  }

  /**
   * True while the shot is inside the screen, edges included.
   */
  public boolean isShotActive(int x) {
    return !(shotY[x] < 0
      || shotY[x] > MainCanvas.HEIGHT
      || shotX[x] < 0
      || shotX[x] > MainCanvas.WIDTH);

  }

  /**
   * Frees the slot and advances the crit index, wrapping at 100 to match shotCrit's length;
   * resetGame calls it for all 60 slots, so each stage start moves the index by 60.
   */
  public void removeShot(int x) {
    shotRadius[x] = INT_NULL;
    actualShot++;
    if (actualShot >= 100) {
      actualShot = 0;
    }
  }

  /**
   * Copies the enemy at lane x, slot y into the first free corpse slot of the same lane; success
   * ends both loops, and with all 50 of that lane's slots busy no corpse is added.
   */
  public void addCorpse(int x, int y) {
    for (int i = 0; i < MAX_LAYERS; i++) {
      for (int j = 0; j < MAX_CORPSES; j++) {
        if (corpseX[x][j] == INT_NULL) {
          corpseX[x][j] = enemyX[x][y];
          corpseY[x][j] = enemyY[x][y];
          corpseFrame[x][j] = 0;
          corpseType[x][j] = enemyType[x][y];
          j = MAX_CORPSES;
          i = MAX_LAYERS;
        }
      }
    }
  }

  /**
   * Clearing enemyX frees the slot for every loop that tests enemyX for occupancy. updatePoison
   * tests only the poison counter, so that is cleared too. addEnemyOnLayer rewrites all other
   * fields on reuse.
   */
  public void removeEnemy(int x, int y) {
    enemyX[x][y] = INT_NULL;
    enemyPoisonCounter[x][y] = 0;
  }

  /**
   * Takes the first free slot and starts the shot at STAFF_RADIUS - 10 along the given angle;
   * updateShots in the same tick computes its position before it is painted. A full pool drops the
   * shot.
   */
  public void makeShot(int actualAngle) {
    //najdi volny vystrel
    for (int j = 0; j < MAX_SHOTS; j++) {
      if (shotRadius[j] == INT_NULL) {
        shotRadius[j] = Common.STAFF_RADIUS - 10;
        shotAngle[j] = actualAngle;
        j = MAX_SHOTS;
      }
    }
  }

  /**
   * Handles a released key. The spell keys 8, 9 and 10 are read from the Keys state rather than
   * from button and cast only in MODE_GAME; the right soft key, left, right and fire act on button
   * according to mode.
   */
  private void keyReleased_mainMenu(int button) {
    if (Keys.isKeyPressed(8)) {
      switch (mode) {
        case MODE_GAME:
          castSpell(SPELL_FIRE);
          break;

      }
    }
    if (Keys.isKeyPressed(9)) {
      switch (mode) {
        case MODE_GAME:
          castSpell(SPELL_FROST);
          break;

      }
    }
    if (Keys.isKeyPressed(10)) {
      switch (mode) {
        case MODE_GAME:
          castSpell(SPELL_POISON);
          break;
      }
    }
    if (Keys.isFKRight(button)) {
      switch (mode) {
        case MODE_GAME:
          // Pause is refused until the table slide has finished.
          if (iTableAnimation == 0) {
            SoundManager.playSfx("menu-move2.wav", 0.6F);
            resetShowAnimation();
            mode = MODE_PAUSE;
          }
          break;
        case MODE_WIN:
          SoundManager.playSfx("menu-move2.wav", 0.6F);
          // updateWaves has already raised the stage, so getStage is the next stage: 10, 20 and so
          // on up to 100 show the inventory hint and 15 the spell hint before the shop; any other
          // stage saves and slides out to the shop.
          if (MainCanvas.player[MainCanvas.activePlayer].getStage() == 10
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 20
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 30
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 40
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 50
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 60
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 70
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 80
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 90
            || MainCanvas.player[MainCanvas.activePlayer].getStage() == 100) {
            prepareVector(VECTOR_INVENTORY);
            mode = MODE_HINT;
          } else if (MainCanvas.player[MainCanvas.activePlayer].getStage() == 15) {
            prepareVector(VECTOR_SPELL);
            mode = MODE_HINT;
          } else {
            nextMode = MODE_SHOP;
            iHide = -1;
            hideScreen = true;
            MainCanvas.saveGame();
            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
          }
          break;
        case MODE_GAME_OVER:
          SoundManager.playSfx("menu-move2.wav", 0.6F);
          nextMode = MODE_SHOP;
          iHide = -1;
          hideScreen = true;
          MainCanvas.saveGame();
          MainCanvas.soundManager.Stop();
          MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
          break;
        case MODE_HINT:
          SoundManager.playSfx("menu-move2.wav", 0.6F);
          nextMode = MODE_SHOP;
          iHide = -1;
          hideScreen = true;
          MainCanvas.saveGame();
          MainCanvas.soundManager.Stop();
          MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
          break;
      }
    }
    // Left and right move the pause selection over the three icons, wrapping at both ends.
    if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, button)) {
      switch (mode) {
        case MODE_PAUSE:
          if (menuSelected > 0) {
            menuSelected--;
          } else {
            menuSelected = 2;
          }
          break;
      }
    }
    if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, button)) {
      switch (mode) {
        case MODE_PAUSE:
          if (menuSelected < 2) {
            menuSelected++;
          } else {
            menuSelected = 0;
          }
          break;
      }
    }
    if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, button)) {
      switch (mode) {
        case MODE_PAUSE:
          SoundManager.playSfx("menu-move2.wav", 0.6F);
          enterMenuItem(menuSelected);
          break;
      }
    }
  }

  /**
   * Acts on pause icon 0, 1 or 2: resume and main menu start the slide-out with the matching
   * nextMode, and the middle icon calls Common.changeMusic for the game track without leaving the
   * menu.
   */
  public void enterMenuItem(int menuSelected) {
    switch (menuSelected) {
      case 0: //resume
        hideScreen = true;
        iHide = -1;
        nextMode = MODE_GAME;
        break;
      case 1: //music
        Common.changeMusic(Common.SND_GAME);
        break;
      case 2: //menu
        hideScreen = true;
        iHide = -1;
        nextMode = MODE_MAIN_MENU;
        break;
    }
  }

  public void keyPressed(int button) {
  }

  /**
   * All key handling happens on release.
   */
  public void keyReleased(int keyCode) {
    keyReleased_mainMenu(keyCode);
  }

  /**
   * Starts each frame from a full-screen clip; overlays are drawn after the battle view.
   */
  public void paint(Graphics g) {
    g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    switch (mode) {
      case MODE_GAME:
        paintGame(g);
        if (showStart) {
          paintStartStage(g);
        }
        break;
      case MODE_PAUSE:
        paintGame(g);
        paintMenu(g);
        break;
      case MODE_MAIN_MENU:
        break;
      case MODE_WIN:
        paintGame(g);
        paintWin(g);
        break;
      case MODE_GAME_OVER:
        paintGame(g);
        paintGameOver(g);
        break;
      case MODE_SHOP:
        break;
      case MODE_HINT:
        paintGame(g);
        paintHint(g);
        break;
    }
  }

  /**
   * Draws the hint table, the text laid out by prepareVector and the confirm soft key.
   */
  public void paintHint(Graphics g) {
    Common.paintAnimatedMenuTable((MainCanvas.HEIGHT - Common.getTableH(1)) >> 1, 1, 0, g);
    Common.drawSeparatedText(g, vectorX, vectorY, vecHint, Resources.resGFonts[Resources.GFONT_MENU]);
    Common.paintFNRight(Common.FN_YES, g);
  }

  /**
   * Draws the battle back to front: background, enemies, corpses, projectiles, aim, wall, spell
   * effects, then the progress bar, status table and spell icons on top. Without the background
   * image a flat colour fills the screen.
   */
  public void paintGame(Graphics g) {
    if (Resources.resImgs[Resources.IMG_GAME_BG] != null) {
      g.drawImage(Resources.resImgs[Resources.IMG_GAME_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
    } else {
      g.setColor(0x616275);
      g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }
    paintEnemies(g);
    paintCorpses(g);
    paintEnemyShots(g);
    paintShot(g);
    paintCrit(g);
    paintAim(g);
    paintWall(g);
    paintMeteors(g);
    paintFrost(g);
    paintPoison(g);
    paintLevelProgress(g);
    paintStatusTable(g);
    paintSpells(g);
  }

  /**
   * Ghost shots fall half their image height per tick; one that passes HEIGHT minus half the tower
   * costs 1 health and frees its slot.
   */
  public void updateEnemyShots() {
    for (int i = 0; i < MAX_ENEMY_SHOTS; i++) {
      if (enemyShotX[i] != INT_NULL) {
        enemyShotY[i] += (Resources.resImgs[Resources.IMG_ENEMY_SHOT].getHeight() >> 1);
        if (enemyShotY[i] > MainCanvas.HEIGHT - (Resources.resImgs[Resources.IMG_TOWER].getHeight() >> 1)) {
          enemyShotX[i] = INT_NULL;
          if (playerHealth > 0) {
            playerHealth--;
            makeHealth();
            SoundManager.playSfx("wall-hit-flash1.wav", 0.2F);
          }
        }
      }
    }
  }

  public void paintEnemyShots(Graphics g) {
    for (int i = 0; i < MAX_ENEMY_SHOTS; i++) {
      if (enemyShotX[i] != INT_NULL) {
        g.drawImage(Resources.resImgs[Resources.IMG_ENEMY_SHOT], enemyShotX[i], enemyShotY[i], Graphics.HCENTER | Graphics.VCENTER);
      }
    }
  }

  /**
   * Meteor and explosion x come from generateX of the stored lane. The meteor frame cycles with
   * updateCounter only in MODE_GAME, so overlays show a still frame; the explosion sprite is
   * optional.
   */
  public void paintMeteors(Graphics g) {
    for (int i = 0; i < MAX_METEORS; i++) {
      if (meteorX[i] != INT_NULL) {
        Resources.resSprs[Resources.SPR_METEOR].setFrame(mode == MODE_GAME ? (updateCounter % 4) : 0);
        Resources.resSprs[Resources.SPR_METEOR].setPosition(generateX[meteorX[i]] - (Resources.resSprs[Resources.SPR_METEOR].getWidth() >> 1),
          meteorY[i] - (Resources.resSprs[Resources.SPR_METEOR].getHeight() >> 1));
        Resources.resSprs[Resources.SPR_METEOR].paint(g);
      }
      if (explosionX[i] != INT_NULL && Resources.resSprs[Resources.SPR_EXPLOSION] != null) {
        Resources.resSprs[Resources.SPR_EXPLOSION].setFrame(explosionFrame[i]);
        Resources.resSprs[Resources.SPR_EXPLOSION].setPosition(generateX[explosionX[i]] - (Resources.resSprs[Resources.SPR_EXPLOSION].getWidth() >> 1),
          explosionY[i] - (Resources.resSprs[Resources.SPR_EXPLOSION].getHeight() >> 1));
        Resources.resSprs[Resources.SPR_EXPLOSION].paint(g);
      }
    }
  }

  /**
   * Drops are drawn centred on their lane; clouds play their frame centred on the burst point.
   */
  public void paintPoison(Graphics g) {
    for (int i = 0; i < MAX_POISONS; i++) {
      //Poison
      if (poisonX[i] != INT_NULL) {
        g.drawImage(Resources.resImgs[Resources.IMG_POISON], generateX[poisonX[i]], poisonY[i], Graphics.HCENTER | Graphics.VCENTER);
      }
      if (cloudX[i] != INT_NULL) {
        Resources.resSprs[Resources.SPR_POISON].setFrame(cloudFrame[i]);
        Resources.resSprs[Resources.SPR_POISON].setPosition(generateX[cloudX[i]] - (Resources.resSprs[Resources.SPR_POISON].getWidth() >> 1),
          cloudY[i] - (Resources.resSprs[Resources.SPR_POISON].getHeight() >> 1));
        Resources.resSprs[Resources.SPR_POISON].paint(g);
      }
    }
  }

  /**
   * A strike is drawn only after its delay, with its bottom edge at frostY.
   */
  public void paintFrost(Graphics g) {
    for (int i = 0; i < MAX_FROST; i++) {
      if (frostX[i] != INT_NULL && frostCounter[i] == 0) {
        Resources.resSprs[Resources.SPR_FROST].setFrame(frostFrame[i]);
        Resources.resSprs[Resources.SPR_FROST].setPosition(generateX[frostX[i]] - (Resources.resSprs[Resources.SPR_FROST].getWidth() >> 1),
          frostY[i] - (Resources.resSprs[Resources.SPR_FROST].getHeight()));
        Resources.resSprs[Resources.SPR_FROST].paint(g);
      }
    }
  }

  /**
   * Shown only when the player's spell value (0, 0) is 1. Each icon draws its background frame i +
   * 3 and key number, then frame i clipped so its top spellH[cooldown] pixels stay hidden; at
   * cooldown 0 no clip applies and frame i shows whole.
   */
  public void paintSpells(Graphics g) {
    if (MainCanvas.player[MainCanvas.activePlayer].getSpellValue(0, 0) == 1) {
      spr = Resources.resSprs[Resources.SPR_GAME_SPELLS];
      Sprite sprNum = Resources.resSprs[Resources.SPR_SPELL_NUM];
      for (int i = 0; i < 3; i++) {
        spr.setFrame(i + 3);
        spr.setPosition((spr.getWidth() * i) + 2,
          MainCanvas.HEIGHT - spr.getHeight() - 2);
        spr.paint(g);
        sprNum.setFrame(i);
        sprNum.setPosition((spr.getWidth() * i) + 2 + ((spr.getWidth() - sprNum.getWidth()) >> 1),
          MainCanvas.HEIGHT - spr.getHeight() - 2 + ((spr.getHeight() - sprNum.getHeight()) >> 1));
        sprNum.paint(g);
        if (spellCounter[i] > 0) {
          g.setClip(0, MainCanvas.HEIGHT - 2 - (spr.getHeight() - spellH[spellCounter[i]]),
            MainCanvas.WIDTH, spr.getHeight());
        }
        spr.setFrame(i);
        spr.setPosition((spr.getWidth() * i) + 2,
          MainCanvas.HEIGHT - spr.getHeight() - 2);
        spr.paint(g);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

      }
    }
  }

  /**
   * Adds 1 mana once per 40 ticks, on the tick where updateCounter % 40 equals the magic level, up
   * to the maximum: magic level 3 regenerates at ticks 3, 43, 83 and so on.
   */
  public void regenerateMana() {
    if ((updateCounter % 40) - MainCanvas.player[MainCanvas.activePlayer].getMagicLevel() == 0) {
      if (playerMana < MainCanvas.player[MainCanvas.activePlayer].getMaxMana()) {
        playerMana++;
        makeMana();
      }
    }
  }

  /**
   * Casts the spell class with (active spell + 1) * 15 projectiles, 30 for active spell 1, and
   * refreshes the mana text. Any exception is caught and only traced, so a failed cast leaves the
   * game running.
   */
  public void castSpell(int spellClass) {
    try {
      switch (spellClass) {
        case SPELL_FIRE:
          castFire((MainCanvas.player[MainCanvas.activePlayer].getActiveSpell(SPELL_FIRE) + 1) * 15);
          break;
        case SPELL_FROST:
          castFrost((MainCanvas.player[MainCanvas.activePlayer].getActiveSpell(SPELL_FROST) + 1) * 15);
          break;
        case SPELL_POISON:
          castPoison((MainCanvas.player[MainCanvas.activePlayer].getActiveSpell(SPELL_POISON) + 1) * 15);
          break;
      }
      makeMana();
    } catch (Exception e) {
      trace("GULE VTAK!!! " + e);
    }
  }

  /**
   * Casts only when the cooldown is 0, a fire spell is active and mana covers its cost; it then
   * pays, starts a 240-tick cooldown and queues meteors. Meteor i starts (i + 1) half sprite
   * heights above the screen, so they arrive one after another, each at a random lane and a random
   * target height above the tower; meteors beyond the free slots are dropped.
   */
  public void castFire(int counter) {
    if (spellCounter[SPELL_FIRE] == 0
      && MainCanvas.player[MainCanvas.activePlayer].getActiveSpell(SPELL_FIRE) != INT_NULL
      && playerMana >= MainCanvas.player[MainCanvas.activePlayer].getManaCost(SPELL_FIRE)) {
      SoundManager.playSfx("fire-spell1.wav", 0.3F);
      playerMana -= MainCanvas.player[MainCanvas.activePlayer].getManaCost(SPELL_FIRE);
      spellCounter[SPELL_FIRE] = WAVE_DELAY;
      for (int i = 0; i < counter; i++) {
        for (int j = 0; j < MAX_METEORS; j++) {
          if (meteorX[j] == INT_NULL) {
            meteorY[j] = -(i + 1) * (Resources.resSprs[Resources.SPR_METEOR].getHeight() >> 1);
            meteorTarget[j] = RandomNum.getRandomUInt(
              MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_METEOR].getHeight()
              - Resources.resImgs[Resources.IMG_TOWER].getHeight());
            meteorX[j] = RandomNum.getRandomUInt(MAX_LAYERS);
            j = MAX_METEORS;
          }
        }
      }
    }
    trace("zacastil fire");
  }

  /**
   * Same checks and layout as castFire, using the poison pool and the poison sprite height.
   */
  public void castPoison(int counter) {
    if (spellCounter[SPELL_POISON] == 0
      && MainCanvas.player[MainCanvas.activePlayer].getActiveSpell(SPELL_POISON) != INT_NULL
      && playerMana >= MainCanvas.player[MainCanvas.activePlayer].getManaCost(SPELL_POISON)) {
      SoundManager.playSfx("poison-spell1-loop.wav", 0.3F);
      playerMana -= MainCanvas.player[MainCanvas.activePlayer].getManaCost(SPELL_POISON);
      spellCounter[SPELL_POISON] = WAVE_DELAY;
      for (int i = 0; i < counter; i++) {
        for (int j = 0; j < MAX_POISONS; j++) {
          if (poisonX[j] == INT_NULL) {
            poisonY[j] = -(i + 1) * (Resources.resSprs[Resources.SPR_POISON].getHeight() >> 1);
            poisonTarget[j] = RandomNum.getRandomUInt(MainCanvas.HEIGHT
              - Resources.resSprs[Resources.SPR_POISON].getHeight()
              - Resources.resImgs[Resources.IMG_TOWER].getHeight());
            poisonX[j] = RandomNum.getRandomUInt(MAX_LAYERS);
            j = MAX_POISONS;
          }
        }
      }
    }
    trace("zacastil poison");
  }

  /**
   * Same checks as castFire; strikes get a random lane and height and a delay of i * 5 ticks, so
   * 30 strikes spread over 145 ticks. No sound plays here; updateFrost plays it as delays run out.
   */
  public void castFrost(int counter) {
    if (spellCounter[SPELL_FROST] == 0
      && MainCanvas.player[MainCanvas.activePlayer].getActiveSpell(SPELL_FROST) != INT_NULL
      && playerMana >= MainCanvas.player[MainCanvas.activePlayer].getManaCost(SPELL_FROST)) {
      playerMana -= MainCanvas.player[MainCanvas.activePlayer].getManaCost(SPELL_FROST);
      spellCounter[SPELL_FROST] = WAVE_DELAY;
      for (int i = 0; i < counter; i++) {
        for (int j = 0; j < MAX_METEORS; j++) {
          if (frostX[j] == INT_NULL) {
            frostY[j] = RandomNum.getRandomUInt(
              MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_METEOR].getHeight()
              - Resources.resImgs[Resources.IMG_TOWER].getHeight());
            frostCounter[j] = i * 5;
            frostFrame[j] = 0;
            frostX[j] = RandomNum.getRandomUInt(MAX_LAYERS);
            j = MAX_METEORS;
          }
        }
      }
    }
    trace("zacastil frost");
  }

  /**
   * Pause overlay: the battle is dimmed by tiles, the table slides in, and the icons are clipped
   * to a centred strip 2 * (TABLE_ANIMATION - iTableAnimation) wide, so they widen as the table
   * opens; with TABLE_ANIMATION 60 and 45 still to go the strip is 30 pixels.
   */
  public void paintMenu(Graphics g) {
    int y = (MainCanvas.HEIGHT - Common.getTableH(0)) >> 1;
    paintGame(g);
    paintMenuBg(g);
    // While hiding, the whole overlay is shifted left by iHide.
    if (hideScreen) {
      g.translate(iHide, 0);
    }
    Common.paintAnimatedMenuTable(y, 0, iTableAnimation, g);
    g.setClip((MainCanvas.WIDTH >> 1) - (TABLE_ANIMATION - iTableAnimation),
      0,
      ((TABLE_ANIMATION - iTableAnimation) << 1),
      MainCanvas.HEIGHT);
    paintMenuIcons(g);
    g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    Common.paintTitle(y - iTableAnimation, g);
    if (hideScreen) {
      g.translate(0, 0);
    }
  }

  /**
   * One row of the win or game-over table: label at the left, status icon frame 2 and value at the
   * right, both sides pulled inward by animation while the table slides.
   */
  public void paintStageItem(int y, int height, char[] chrItem, int value, int animation, Graphics g) {
    Common.paintItemTable(Common.ITEM_X + 5 + animation, y, MainCanvas.WIDTH - ((Common.ITEM_X + 5) << 1) - (animation << 1), height, false, g);
    int fontH = Resources.resGFonts[Resources.GFONT_MENU].getHeight();
    int SPACE = fontH >> 1;
    Resources.resGFonts[Resources.GFONT_MENU].drawString(g, chrItem, Common.ITEM_X + 5 + fontH + animation, y + (height >> 1), 36);
    Resources.resSprs[Resources.SPR_STATUS_ICONS].setFrame(2);
    int sprW = Resources.resSprs[Resources.SPR_STATUS_ICONS].getWidth();
    int sprH = Resources.resSprs[Resources.SPR_STATUS_ICONS].getHeight();
    Resources.resSprs[Resources.SPR_STATUS_ICONS].setPosition(MainCanvas.WIDTH - (Common.ITEM_X + 5) - sprW - SPACE - animation, (height - sprH >> 1) + y);
    Resources.resSprs[Resources.SPR_STATUS_ICONS].paint(g);
    Resources.resGFonts[Resources.GFONT_MENU].drawString(g,
      ("" + value).toCharArray(),
      MainCanvas.WIDTH - (Common.ITEM_X + 5) - sprW
      - (SPACE << 1) - animation,
      y + (height >> 1),
      40);
  }

  /**
   * Title row centred on screen and narrowed by animation on both sides.
   */
  public void paintStageTitle(int y, int height, int animation, char[] chrItem, Graphics g) {
    Common.paintCashTable(Common.ITEM_X + animation, y, MainCanvas.WIDTH - ((Common.ITEM_X) << 1) - (animation << 1), height, false, g);
    Resources.resGFonts[Resources.GFONT_MENU].drawString(g,
      chrItem,
      MainCanvas.WIDTH >> 1,
      y + (height >> 1),
      96);
  }

  /**
   * Four rows centred on screen: title, stage cash, health bonus and their total.
   */
  public void paintWin(Graphics g) {
    int y = (MainCanvas.HEIGHT - Common.getTableH(1)) >> 1;
    int itemH = Resources.resGFonts[Resources.GFONT_MENU].getHeight() << 1;
    int itemsY = (MainCanvas.HEIGHT - itemH * 4) >> 1;
    paintGame(g);
    paintMenuBg(g);
    if (hideScreen) {
      g.translate(iHide, 0);
    }
    Common.paintAnimatedMenuTable(y, 1, iTableAnimation, g);
    paintStageTitle(itemsY, itemH, iTableAnimation, chrStageComplete, g);
    paintStageItem(itemsY + itemH, itemH, chrStage, stageCash, iTableAnimation, g);
    paintStageItem(itemsY + (itemH << 1), itemH, chrHealthTxt, healthCash, iTableAnimation, g);
    paintStageItem(itemsY + itemH * 3, itemH, chrTotal, healthCash + stageCash, iTableAnimation, g);

    Common.paintTitle(y - iTableAnimation, g);
    if (hideScreen) {
      g.translate(0, 0);
    }
    Common.paintFNRight(Common.FN_YES, g);
  }

  /**
   * Title plus the cash for a lost stage, computed with the same formula updateEnemies paid.
   */
  public void paintGameOver(Graphics g) {

    int y = (MainCanvas.HEIGHT - Common.getTableH(0)) >> 1;
    int itemH = Resources.resGFonts[Resources.GFONT_MENU].getHeight() << 1;
    int itemsY = (MainCanvas.HEIGHT - itemH * 2) >> 1;
    paintGame(g);
    paintMenuBg(g);
    if (hideScreen) {
      g.translate(iHide, 0);
    }
    Common.paintAnimatedMenuTable(y, 0, iTableAnimation, g);
    paintStageTitle(itemsY, itemH, iTableAnimation, chrStageFailed, g);
    paintStageItem(itemsY + itemH,
      itemH,
      chrStage,
      ((stageCash / waves.length) * actualWave) >> 1,
      iTableAnimation,
      g);
    Common.paintTitle(y - iTableAnimation, g);
    if (hideScreen) {
      g.translate(0, 0);
    }
    Common.paintFNRight(Common.FN_YES, g);
  }

  /**
   * Start banner, moved with the hide offset once hiding begins.
   */
  public void paintStartStage(Graphics g) {
    int itemH = Resources.resGFonts[Resources.GFONT_MENU].getHeight() << 1;
    int itemsY = (MainCanvas.HEIGHT - itemH) >> 1;
    if (hideScreen) {
      g.translate(iHide, 0);
    }
    paintStageTitle(itemsY, itemH, iTableAnimation, chrStageStart, g);
    if (hideScreen) {
      g.translate(0, 0);
    }
  }

  /**
   * Tiles the overlay image over the whole screen with one extra row and column for the remainder;
   * the tile width is the step on both axes.
   */
  public void paintMenuBg(Graphics g) {
    int w = Resources.resImgs[Resources.IMG_TRANSP_TILE].getWidth();
    for (int i = 0; i < (MainCanvas.WIDTH / w) + 1; i++) {
      for (int j = 0; j < (MainCanvas.HEIGHT / w) + 1; j++) {
        g.drawImage(Resources.resImgs[Resources.IMG_TRANSP_TILE], i * w, j * w, 0);
      }
    }
  }

  /**
   * Three icons side by side, centred and one menu-table width apart; the middle one also shows
   * whether music is on.
   */
  public void paintMenuIcons(Graphics g) {
    int iconY = (MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_MENU_TABLE].getHeight()) >> 1;
    int w = Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth();
    int x = (MainCanvas.WIDTH - (w * 3)) >> 1;

    for (int i = 0; i < 3; i++) {
      Resources.resSprs[Resources.SPR_GAME_MENU_ICON].setFrame(iconFrame[i] + (menuSelected == i ? 1 : 0));
      Resources.resSprs[Resources.SPR_GAME_MENU_ICON].setPosition(w * i + x, iconY);
      Resources.resSprs[Resources.SPR_GAME_MENU_ICON].paint(g);
      if (i == 1) {
        Resources.resSprs[Resources.SPR_SOUND].setFrame(SoundManager.bMusicOn ? 1 : 0);
        Resources.resSprs[Resources.SPR_SOUND].setPosition(w * i + x, iconY);
        Resources.resSprs[Resources.SPR_SOUND].paint(g);
      }
    }
  }

  /**
   * Draws the empty bar, then the filled frame clipped from progressH[updateGameCounter] downward,
   * so the fill follows the stage's elapsed ticks; past the last entry only the empty bar is
   * drawn.
   */
  public void paintLevelProgress(Graphics g) {
    Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].setFrame(0);
    Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].setPosition(MainCanvas.WIDTH - Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].getWidth(),
      (MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].getHeight()) >> 1);
    Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].paint(g);
    if (updateGameCounter < progressH.length) {
      g.setClip(0,
        ((MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].getHeight()) >> 1) + progressH[updateGameCounter],
        MainCanvas.WIDTH, MainCanvas.HEIGHT);
      Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].setFrame(1);
      Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].setPosition(MainCanvas.WIDTH - Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].getWidth(),
        (MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].getHeight()) >> 1);
      Resources.resSprs[Resources.SPR_LEVEL_PROGRESS].paint(g);
      g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }
  }

  /**
   * Tower at bottom centre and flag post at the bottom right; the waving flag is drawn only in
   * game and pause modes.
   */
  public void paintWall(Graphics g) {
    Image img = Resources.resImgs[Resources.IMG_TOWER];
    g.drawImage(img,
      MainCanvas.WIDTH >> 1,
      MainCanvas.HEIGHT,
      Graphics.HCENTER | Graphics.BOTTOM);
    g.drawImage(Resources.resImgs[Resources.IMG_FLAG], MainCanvas.WIDTH, MainCanvas.HEIGHT,
      Graphics.RIGHT | Graphics.BOTTOM);
    if (mode == MODE_GAME || mode == MODE_PAUSE) {
      Resources.resSprs[Resources.SPR_FLAG].setPosition(MainCanvas.WIDTH
        - (Resources.resImgs[Resources.IMG_FLAG].getWidth() >> 1)
        - Resources.resSprs[Resources.SPR_FLAG].getWidth(),
        MainCanvas.HEIGHT
        - (Resources.resImgs[Resources.IMG_FLAG].getHeight())
        + 2);
      Resources.resSprs[Resources.SPR_FLAG].paint(g);

    }
  }

  /**
   * Top status table hung from two chains WIDTH / 7 in from each side: middle tiles, the two end
   * pieces, the health bar and number, the mana bar when the player has spells, and cash. Each bar
   * draws its empty frame, then its full frame clipped to the width table entry for the current
   * value.
   */
  public void paintStatusTable(Graphics g) {
    int TEXT_Y = 2;
    int x = MainCanvas.WIDTH / 7;
    int w = MainCanvas.WIDTH - (x << 1);
    spr = Resources.resSprs[Resources.SPR_STATUS_TABLE];
    Sprite sprLifeBar = Resources.resSprs[Resources.SPR_STATUS_BAR];
    Sprite sprIcons = Resources.resSprs[Resources.SPR_STATUS_ICONS];
    g.drawImage(Resources.resImgs[Resources.IMG_TABLE_CHAIN], x, 0, 0);
    g.drawImage(Resources.resImgs[Resources.IMG_TABLE_CHAIN], MainCanvas.WIDTH - x, 0, Graphics.TOP | Graphics.RIGHT);
    spr.setFrame(1);
    for (int i = 1; i < (w / spr.getWidth()) - 1; i++) {
      spr.setPosition((spr.getWidth() * i) + x, Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight());
      spr.paint(g);
    }
    spr.setPosition(x + w - (spr.getWidth() << 1), Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight());
    spr.paint(g);
    spr.setFrame(0);
    spr.setPosition(x, Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight());
    spr.paint(g);
    spr.setFrame(2);
    spr.setPosition(x + w - (spr.getWidth()), Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight());
    spr.paint(g);

    //paint life
    sprLifeBar.setFrame(1);
    sprLifeBar.setPosition(sprLifeBar.getHeight() + x, Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + spr.getHeight() - 1);
    sprLifeBar.paint(g);
    Resources.resGFonts[Resources.GFONT_NUMERIC].drawString(g,
      chrHealth,
      sprLifeBar.getHeight() + x + sprIcons.getWidth(),
      Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + spr.getHeight()
      - Resources.resGFonts[Resources.GFONT_NUMERIC].getHeight()
      - TEXT_Y,
      20);

    // Clip width comes from playerHealthW, so playerHealth must stay within 0 and the maximum.
    g.setClip(x + 1 + sprLifeBar.getHeight(),
      0, playerHealthW[playerHealth], MainCanvas.HEIGHT);
    sprLifeBar.setFrame(0);
    sprLifeBar.setPosition(sprLifeBar.getHeight() + x, Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + spr.getHeight() - 1);
    sprLifeBar.paint(g);
    g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

    if (MainCanvas.player[MainCanvas.activePlayer].getSpellValue(0, 0) == 1) {
      //paint MANA
      sprLifeBar.setFrame(3);
      sprLifeBar.setPosition(x + sprLifeBar.getWidth()
        + sprLifeBar.getHeight() * 2,
        Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + spr.getHeight() - 1);
      sprLifeBar.paint(g);
      Resources.resGFonts[Resources.GFONT_NUMERIC].drawString(g,
        chrMana,
        x + sprLifeBar.getWidth()
        + sprLifeBar.getHeight() * 2 + sprIcons.getWidth(),
        Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + spr.getHeight()
        - Resources.resGFonts[Resources.GFONT_NUMERIC].getHeight()
        - TEXT_Y,
        20);

      g.setClip(x + sprLifeBar.getWidth() + (spr.getHeight() >> 1) + sprLifeBar.getHeight(), 0, playerManaW[playerMana], MainCanvas.HEIGHT);
      sprLifeBar.setFrame(2);
      sprLifeBar.setPosition(x + sprLifeBar.getWidth() + sprLifeBar.getHeight() * 2, Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + spr.getHeight() - 1);

      sprLifeBar.paint(g);
      g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
      sprIcons.setFrame(1);
      sprIcons.setPosition(x + sprLifeBar.getWidth()
        + sprLifeBar.getHeight() * 2,
        Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + ((spr.getHeight() - sprIcons.getHeight()) >> 1));
      sprIcons.paint(g);
    }

    //paint cash
    sprIcons.setFrame(0);
    sprIcons.setPosition(sprLifeBar.getHeight() + x,
      Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + ((spr.getHeight() - sprIcons.getHeight()) >> 1));
    sprIcons.paint(g);
    sprIcons.setFrame(2);
    sprIcons.setPosition(x
      + sprLifeBar.getHeight() * 3
      + sprLifeBar.getWidth() * 2,
      Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + ((spr.getHeight() - sprIcons.getHeight()) >> 1));
    sprIcons.paint(g);
    Resources.resGFonts[Resources.GFONT_NUMERIC].drawString(g,
      chrCash,
      x
      + sprLifeBar.getHeight() * 3
      + sprLifeBar.getWidth() * 2 + sprIcons.getWidth(),
      Resources.resImgs[Resources.IMG_TABLE_CHAIN].getHeight() + spr.getHeight()
      - Resources.resGFonts[Resources.GFONT_NUMERIC].getHeight()
      - TEXT_Y,
      20);
  }

  /**
   * Draws the staff and gem as layered triangles along the aim line, each later one over the
   * earlier, with the aim dot at the staff tip. Right after a shot the staff is at full length,
   * then it shortens by one unit per tick to 5 units less, where it stays until the next shot.
   */
  public void paintAim(Graphics g) {

    int AIM_W = 5;
    int AIM_H = 5;
    int radius = Common.STAFF_RADIUS;
    if (shotCounter < 5) {
      radius -= shotCounter;
    } else {
      radius -= 5;
    }
    //Aim
    int aimX = getAimArcX(aimingAngle, radius);
    int aimY = getAimArcY(aimingAngle, radius);
    g.setColor(0x523904);
    g.fillArc(aimX - 2, aimY - 2, AIM_W, AIM_H, 0, 360);
    //Staff gem glow
    g.fillTriangle(
      getAimArcX(aimingAngle - 3, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle - 3, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle + 3, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle + 3, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle, 0),
      getAimArcY(aimingAngle, 0));
    g.setColor(staffBgTop);
    //Staff gem glow

    g.fillTriangle(
      getAimArcX(aimingAngle - 5, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle - 5, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle + 5, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle + 5, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle, (Common.STAFF_GEM_H << 1) + radius),
      getAimArcY(aimingAngle, (Common.STAFF_GEM_H << 1) + radius));
    g.setColor(staffTop);
    //Staff gem glow

    g.fillTriangle(
      getAimArcX(aimingAngle - 2, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle - 2, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle + 2, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle + 2, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle, (Common.STAFF_GEM_H << 1) + radius),
      getAimArcY(aimingAngle, (Common.STAFF_GEM_H << 1) + radius));
    //Staff gem glow
    g.setColor(0x523904);
    g.fillTriangle(
      getAimArcX(aimingAngle - 6, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle - 6, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle + 6, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle + 6, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle, radius - (Common.STAFF_GEM_H >> 1)),
      getAimArcY(aimingAngle, radius - (Common.STAFF_GEM_H >> 1)));
    //STAFF
    g.setColor(staffBgBottom);
    g.fillTriangle(
      getAimArcX(aimingAngle - 5, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle - 5, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle + 5, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle + 5, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle, radius),
      getAimArcY(aimingAngle, radius));
    //STAFF
    g.setColor(staffBgBottom);

    g.fillTriangle(
      getAimArcX(aimingAngle - 2, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle - 2, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle + 2, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle + 2, Common.STAFF_GEM_H + radius),
      getAimArcX(aimingAngle, radius),
      getAimArcY(aimingAngle, radius));
    g.setColor(0x523904);
    //STAFF

    g.fillTriangle(
      getAimArcX(aimingAngle - 2, radius),
      getAimArcY(aimingAngle - 2, radius),
      getAimArcX(aimingAngle + 2, radius),
      getAimArcY(aimingAngle + 2, radius),
      getAimArcX(aimingAngle, Common.STAFF_GEM_H + radius),
      getAimArcY(aimingAngle, Common.STAFF_GEM_H + radius));

  }

  /**
   * Picks four colours per staff id 0 to 5, with a default set for any other id.
   */
  public void setStaffColor(int selectedStaffID) {
    switch (selectedStaffID) {
      case 0:
        staffTop = 0xFFFA7F;
        staffBgTop = 0xFFE101;
        staffBottom = 0xDCC003;
        staffBgBottom = 0xCEB202;
        break;
      case 1:
        staffTop = 0xFFC07E;
        staffBgTop = 0xFF7B00;
        staffBottom = 0xD36202;
        staffBgBottom = 0xAD5100;
        break;
      case 2:
        staffTop = 0xFF7346;
        staffBgTop = 0xFD3E01;
        staffBottom = 0xD33402;
        staffBgBottom = 0xAE2700;
        break;
      case 3:
        staffTop = 0x7EFF7E;
        staffBgTop = 0x00FF00;
        staffBottom = 0x03DC03;
        staffBgBottom = 0x00AC00;
        break;
      case 4:
        staffTop = 0x7EFF7E;
        staffBgTop = 0x00F1FF;
        staffBottom = 0x03DC03;
        staffBgBottom = 0x00AC00;
        break;
      case 5:
        staffTop = 0xDD70FF;
        staffBgTop = 0xB101FF;
        staffBottom = 0xB414FE;
        staffBgBottom = 0x8210BC;
        break;
      default:
        staffTop = 0xFFFA7F;
        staffBgTop = 0xFFE101;
        staffBottom = 0xEFEA6F;
        staffBgBottom = 0xEFD101;
        break;
    }
  }

  /**
   * Markers are centred on the position copied at the hit.
   */
  public void paintCrit(Graphics g) {
    //crit
    for (int i = 0; i < MAX_CRITS; i++) {
      if (critX[i] != INT_NULL) {
        g.drawImage(Resources.resImgs[Resources.IMG_CRIT], critX[i], critY[i], Graphics.HCENTER | Graphics.VCENTER);
      }
    }
  }

  /**
   * Every shot uses the sprite frame equal to the active staff id, 0 when it is INT_NULL.
   */
  public void paintShot(Graphics g) {
    int w = Resources.resSprs[Resources.SPR_SHOT_M].getWidth();
    int h = Resources.resSprs[Resources.SPR_SHOT_M].getHeight();
    for (int i = 0; i < MAX_SHOTS; i++) {
      if (shotRadius[i] != INT_NULL) {
        int staffImage = 0;
        if (activeStaff != INT_NULL) {
          staffImage = activeStaff;
        }
        Resources.resSprs[Resources.SPR_SHOT_M].setFrame(staffImage);
        Resources.resSprs[Resources.SPR_SHOT_M].setPosition(shotX[i] - (w >> 1),
          shotY[i] - (h >> 1));
        Resources.resSprs[Resources.SPR_SHOT_M].paint(g);
      }
    }
  }

  /**
   * Exchanges all eight per-enemy fields of two slots in one lane; any new per-enemy array must be
   * swapped here too, or it would stay with the slot instead of the enemy.
   */
  public void swapEnemies(int layer, int y, int y1) {
    int x1 = enemyX[layer][y];
    int y11 = enemyY[layer][y];
    int typ = enemyType[layer][y];
    int state = enemyState[layer][y];
    int health = enemyHealth[layer][y];
    int frost = enemyFrostCounter[layer][y];
    int poison = enemyPoisonCounter[layer][y];
    int attack = enemyAtackCounter[layer][y];
    //zapis druhy
    enemyX[layer][y] = enemyX[layer][y1];
    enemyY[layer][y] = enemyY[layer][y1];
    enemyType[layer][y] = enemyType[layer][y1];
    enemyState[layer][y] = enemyState[layer][y1];
    enemyHealth[layer][y] = enemyHealth[layer][y1];
    enemyFrostCounter[layer][y] = enemyFrostCounter[layer][y1];
    enemyPoisonCounter[layer][y] = enemyPoisonCounter[layer][y1];
    enemyAtackCounter[layer][y] = enemyAtackCounter[layer][y1];
    //prvy
    enemyX[layer][y1] = x1;
    enemyY[layer][y1] = y11;
    enemyType[layer][y1] = typ;
    enemyState[layer][y1] = state;
    enemyHealth[layer][y1] = health;
    enemyFrostCounter[layer][y1] = frost;
    enemyPoisonCounter[layer][y1] = poison;
    enemyAtackCounter[layer][y1] = attack;
  }

  /**
   * Death sprite by type, with the second death sprite as fallback; the frame is corpseFrame / 2,
   * so 0 to 3.
   */
  public void paintCorpses(Graphics g) {
    for (int layer = 0; layer < MAX_LAYERS; layer++) {
      for (int corpse = MAX_CORPSES - 1; corpse >= 0; corpse--) {
        if (corpseX[layer][corpse] != INT_NULL) {
          spr = null;
          if (corpseType[layer][corpse] == ENEMY_GHOST) {
            spr = Resources.resSprs[Resources.SPR_ENEMY_ORC_DEATH];
          } else if (corpseType[layer][corpse] == ENEMY_ORC) {
            spr = Resources.resSprs[Resources.SPR_ENEMY_ORC_DEATH2];
          } else if (corpseType[layer][corpse] == ENEMY_BAT && Resources.resSprs[Resources.SPR_ENEMY_ORC_DEATH3] != null) {
            spr = Resources.resSprs[Resources.SPR_ENEMY_ORC_DEATH3];
          } else if (corpseType[layer][corpse] == ENEMY_GOLEM && Resources.resSprs[Resources.SPR_ENEMY_ORC_DEATH4] != null) {
            spr = Resources.resSprs[Resources.SPR_ENEMY_ORC_DEATH4];
          } else {
            spr = Resources.resSprs[Resources.SPR_ENEMY_ORC_DEATH2];
          }
          spr.setFrame(corpseFrame[layer][corpse] >> 1);
          spr.setPosition(corpseX[layer][corpse] - (enemyW >> 1),
            corpseY[layer][corpse] - (enemyH >> 1));
          spr.paint(g);
        }
      }
    }
  }

  /**
   * Chooses sprite and frame from state and type; adding slot and lane to the tick offsets the
   * frames so neighbours do not animate in step, and attack frames follow enemyAtackCounter 0 to
   * 3. Frozen enemies show a still image instead. A health bar appears once an enemy is damaged,
   * with the poison variant while poisoned.
   */
  public void paintEnemies(Graphics g) {
    for (int i = 0; i < MAX_LAYERS; i++) {

      for (int j = 0; j < MAX_ENEMIES; j++) {
        if (enemyX[i][j] != INT_NULL) {
          spr = null;
          int f = 0;
          if (enemyFrostCounter[i][j] == 0) {
            if (enemyState[i][j] == STATE_WALK) {

              if (enemyType[i][j] == ENEMY_GHOST) {
                spr = Resources.resSprs[Resources.SPR_ENEMY_ORC];
                f = ((updateCounter + j + i) % 16) >> 2;
              } else if (enemyType[i][j] == ENEMY_ORC) {
                spr = Resources.resSprs[Resources.SPR_ENEMY_ORC2];
                f = frameSequence[(enemyFrame + j + i) % 6];
              } else if (enemyType[i][j] == ENEMY_BAT) {
                if (Resources.resSprs[Resources.SPR_ENEMY_ORC3] != null) {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC3];
                } else {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC2];
                }
                f = ((updateCounter + j + i) % 8) >> 1;
              } else if (enemyType[i][j] == ENEMY_GOLEM) {
                if (Resources.resSprs[Resources.SPR_ENEMY_ORC4] != null) {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC4];
                } else {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC2];
                }
                f = frameSequence[(enemyFrame + j + i) % 6];
              }

            } else if (enemyState[i][j] == STATE_WAIT) {
              if (enemyType[i][j] == ENEMY_GHOST) {
                spr = Resources.resSprs[Resources.SPR_ENEMY_ORC];
                f = ((updateCounter + j + i) % 16) >> 2;
              } else if (enemyType[i][j] == ENEMY_ORC) {
                spr = Resources.resSprs[Resources.SPR_ENEMY_ORC2];
                f = 0;
              } else if (enemyType[i][j] == ENEMY_BAT) {
                if (Resources.resSprs[Resources.SPR_ENEMY_ORC3] != null) {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC3];
                } else {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC2];
                }
                f = ((updateCounter + j + i) % 8) >> 1;
              } else if (enemyType[i][j] == ENEMY_GOLEM) {
                if (Resources.resSprs[Resources.SPR_ENEMY_ORC4] != null) {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC4];
                } else {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ORC2];
                }
                f = 0;
              }
            } else {
              if (enemyType[i][j] == ENEMY_GHOST) {
                spr = Resources.resSprs[Resources.SPR_ENEMY_ATTACK1];
                f = enemyAtackCounter[i][j];
              } else if (enemyType[i][j] == ENEMY_ORC) {
                spr = Resources.resSprs[Resources.SPR_ENEMY_ATTACK2];
                f = enemyAtackCounter[i][j];
              } else if (enemyType[i][j] == ENEMY_BAT) {
                if (Resources.resSprs[Resources.SPR_ENEMY_ATTACK3] != null) {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ATTACK3];
                } else {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ATTACK2];
                }
                f = enemyAtackCounter[i][j];
              } else if (enemyType[i][j] == ENEMY_GOLEM) {
                if (Resources.resSprs[Resources.SPR_ENEMY_ATTACK4] != null) {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ATTACK4];
                } else {
                  spr = Resources.resSprs[Resources.SPR_ENEMY_ATTACK2];
                }
                f = enemyAtackCounter[i][j];
              }
            }

            spr.setFrame(f);
            spr.setPosition(enemyX[i][j] - (enemyW >> 1),
              enemyY[i][j] - (enemyH >> 1));
            spr.paint(g);
          } else {
            if (enemyType[i][j] == ENEMY_ORC) {
              g.drawImage(Resources.resImgs[Resources.IMG_FROZEN_1], enemyX[i][j],
                enemyY[i][j], Graphics.HCENTER | Graphics.VCENTER);
            } else if (enemyType[i][j] == ENEMY_GHOST) {
              g.drawImage(Resources.resImgs[Resources.IMG_FROZEN_2], enemyX[i][j],
                enemyY[i][j], Graphics.HCENTER | Graphics.VCENTER);
            } else if (enemyType[i][j] == ENEMY_BAT) {
              if (Resources.resImgs[Resources.IMG_FROZEN_3] != null) {
                g.drawImage(Resources.resImgs[Resources.IMG_FROZEN_3], enemyX[i][j],
                  enemyY[i][j], Graphics.HCENTER | Graphics.VCENTER);
              } else {
                g.drawImage(Resources.resImgs[Resources.IMG_FROZEN_1], enemyX[i][j],
                  enemyY[i][j], Graphics.HCENTER | Graphics.VCENTER);
              }
            } else if (enemyType[i][j] == ENEMY_GOLEM) {
              if (Resources.resImgs[Resources.IMG_FROZEN_4] != null) {
                g.drawImage(Resources.resImgs[Resources.IMG_FROZEN_4], enemyX[i][j],
                  enemyY[i][j], Graphics.HCENTER | Graphics.VCENTER);
              } else {
                g.drawImage(Resources.resImgs[Resources.IMG_FROZEN_1], enemyX[i][j],
                  enemyY[i][j], Graphics.HCENTER | Graphics.VCENTER);
              }

            }
          }

          // In this branch current health is below the type's start health, so it is a valid
          // healthW column.
          if (enemyHealth[i][j] < getEnemyHealth(enemyType[i][j])
            && enemyPoisonCounter[i][j] == 0) {
            Resources.resSprs[Resources.SPR_HEALTH_BAR].setFrame(0);
            Resources.resSprs[Resources.SPR_HEALTH_BAR].setPosition(enemyX[i][j]
              - (Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() >> 1), enemyY[i][j]
              - (enemyH >> 1));
            Resources.resSprs[Resources.SPR_HEALTH_BAR].paint(g);
            g.setClip(enemyX[i][j] - (Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() >> 1) + 2, enemyY[i][j] - (enemyH >> 1), healthW[enemyType[i][j]][enemyHealth[i][j]], MainCanvas.HEIGHT);

            Resources.resSprs[Resources.SPR_HEALTH_BAR].setFrame(1);
            Resources.resSprs[Resources.SPR_HEALTH_BAR].setPosition(enemyX[i][j] - (Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() >> 1), enemyY[i][j] - (enemyH >> 1));
            Resources.resSprs[Resources.SPR_HEALTH_BAR].paint(g);

            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
          } else if (enemyPoisonCounter[i][j] > 0) {
            Resources.resSprs[Resources.SPR_HEALTH_BAR_PSN].setFrame(0);
            Resources.resSprs[Resources.SPR_HEALTH_BAR_PSN].setPosition(enemyX[i][j]
              - (Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() >> 1), enemyY[i][j]
              - (enemyH >> 1));
            Resources.resSprs[Resources.SPR_HEALTH_BAR_PSN].paint(g);

            g.setClip(enemyX[i][j] - (Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() >> 1) + 2, enemyY[i][j] - (enemyH >> 1), healthW[enemyType[i][j]][enemyHealth[i][j]], MainCanvas.HEIGHT);
            Resources.resSprs[Resources.SPR_HEALTH_BAR_PSN].setFrame(1);
            Resources.resSprs[Resources.SPR_HEALTH_BAR_PSN].setPosition(enemyX[i][j]
              - (Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() >> 1), enemyY[i][j]
              - (enemyH >> 1));
            Resources.resSprs[Resources.SPR_HEALTH_BAR_PSN].paint(g);

            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
          }
        }
      }
    }
  }

  /**
   * In game, taps in the bottom strip cast the spell under the icon, edges excluded, and other
   * taps aim. In pause, a tap on an icon selects it, and a second tap on the selected icon sends
   * key code 12 to mainCanvas.keyReleased. Common.fnTouch sees every tap.
   */
  public void pointerPressed(int x, int y) {
    switch (mode) {
      case MODE_GAME:
        if (y > MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_GAME_SPELLS].getHeight() - 2) {
          //CLICK ON SPELL
          for (int i = 0; i < 3; i++) {
            if (x > ((Resources.resSprs[Resources.SPR_GAME_SPELLS].getWidth() * i) + 2)
              && x < ((((i + 1) * Resources.resSprs[Resources.SPR_GAME_SPELLS].getWidth()) + 2))) {
              if (i == 0) {
                castSpell(SPELL_FIRE);
              } else if (i == 1) {
                castSpell(SPELL_FROST);
              } else if (i == 2) {
                castSpell(SPELL_POISON);
              }
            }
          }
        } else {
          calculateAimingAngle(x, y);
        }

        break;
      case MODE_PAUSE:
        if (y > ((MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_MENU_TABLE].getHeight()) >> 1)
          && y < ((MainCanvas.HEIGHT + Resources.resSprs[Resources.SPR_MENU_TABLE].getHeight()) >> 1)) {
          for (int i = 0; i < 3; i++) {
            if (x > ((MainCanvas.WIDTH - (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() * 3)) >> 1)
              + (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() * i)
              && x < ((MainCanvas.WIDTH - (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() * 3)) >> 1)
              + (((i + 1) * Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth()))) {
              if (menuSelected == i) {
                mainCanvas.keyReleased(12);
              } else {
                menuSelected = i;
              }
            }
          }

        }
        break;
    }
    Common.fnTouch(x, y);
  }

  /**
   * Aims at the touch point from the bottom centre: the angle from vertical is atan(dx / dy), and
   * adding 270 maps it into 180 to 360. A tap 50 right of centre and 50 above the bottom gives 45
   * + 270 = 315; a tap on the bottom edge uses dy 0.5 so the division stays defined.
   */
  private void calculateAimingAngle(int x, int y) {
    double dx = x - (MainCanvas.WIDTH >> 1);
    double dy = MainCanvas.HEIGHT - y;
    if (dy == 0) {
      dy = 0.5;
    }
    double tgalpha = dx / dy;
    aimingAngle = (int) Math.toDegrees(Math.atan(tgalpha)) + 270;
  }

  /**
   * Dragging re-aims only in game mode and once the table slide has finished.
   */
  public void pointerDragged(int x, int y) {
    if (iTableAnimation == 0) {
      switch (mode) {
        case MODE_GAME:
          calculateAimingAngle(x, y);
          break;
      }
    }
  }

  /**
   * On release in game mode it forwards key codes 11 and 13 to mainCanvas.keyReleased.
   */
  public void pointerReleased(int x, int y) {
    switch (mode) {
      case MODE_GAME:
        mainCanvas.keyReleased(11);
        mainCanvas.keyReleased(13);
        break;
    }
  }

  /**
   * Sine of a whole degree scaled by 256; any long angle is first wrapped into 0 to 359, so -30
   * reads entry 330 and 370 reads entry 10.
   */
  static int SIN(long deg) {
    deg %= 360;
    if (deg < 0) {
      deg += 360;
    }
    return SIN_TABLE[(int) deg];
  }

  /**
   * Cosine as sine shifted by 90 degrees: COS(0) reads entry 90, which is 256.
   */
  static int COS(long deg) {
    return SIN(deg + 90);
  }

  /**
   * Point on a circle around the bottom centre; the scaled sine is divided by 64, so the offset
   * reaches up to 4 * ArcRadius.
   */
  public int getArcX(int ArcAngle, int ArcRadius) {
    return (MainCanvas.WIDTH >> 1) + ((COS(ArcAngle) * ArcRadius) >> 6);
  }

  public int getArcY(int ArcAngle, int ArcRadius) {
    return MainCanvas.HEIGHT + ((SIN(ArcAngle) * ArcRadius) >> 6);
  }

  /**
   * Aim version dividing by 128, so radius r reaches about 2r pixels: angle 300 and radius 40 give
   * COS 127 and 127 * 40 >> 7 = 39, so x = WIDTH / 2 + 39.
   */
  public int getAimArcX(int ArcAngle, int ArcRadius) {
    return (MainCanvas.WIDTH >> 1) + ((COS(ArcAngle) * ArcRadius) >> 7);
  }

  /**
   * Screen y grows downward, so the negative sine of angles 181 to 359 places points above the
   * bottom edge: SIN(300) = -221 and -221 * 40 >> 7 = -70, the shift rounding down.
   */
  public int getAimArcY(int ArcAngle, int ArcRadius) {
    return MainCanvas.HEIGHT + ((SIN(ArcAngle) * ArcRadius) >> 7);
  }

  /**
   * Frees all enemies and shots and resets wave timing, aim and shot timer; beforeShow calls
   * initWaves afterwards, which replaces the 80 here.
   */
  public void resetGame() {
    for (int i = 0; i < MAX_LAYERS; i++) {
      for (int j = 0; j < MAX_ENEMIES; j++) {
        removeEnemy(i, j);
      }
    }
    for (int i = 0; i < MAX_SHOTS; i++) {
      removeShot(i);
    }
    generateCounter = 0;
    generateWaveCounter = 80;
    waveCounter = 0;
    aimingAngle = 270;
    shotCounter = 0;
  }

  /**
   * Returns the 49-cell spawn pattern for index wave; cell k places an enemy in lane k % 7 at row
   * k / 7, so cell 24 is lane 3, row 3. Pattern 17 fills every cell and any unknown index gives an
   * empty wave.
   */
  public int[] getWave(int wave) {
    int wave_clear[] = new int[MAX_LAYERS * MAX_LAYERS];

    if (wave == 0) {
      // Pattern 0: lanes 1 and 5 in row 0, lane 3 in rows 3 and 6.
      wave_clear[1] = 1;
      wave_clear[5] = 1;
      wave_clear[24] = 1;
      wave_clear[45] = 1;
      return wave_clear;
    } else if (wave == 1) {
      wave_clear[3] = 1;
      wave_clear[10] = 1;
      wave_clear[17] = 1;
      wave_clear[43] = 1;
      wave_clear[47] = 1;
      return wave_clear;
    } else if (wave == 2) {
      wave_clear[8] = 1;
      wave_clear[10] = 1;
      wave_clear[12] = 1;
      wave_clear[24] = 1;
      wave_clear[31] = 1;
      wave_clear[44] = 1;
      wave_clear[46] = 1;
      return wave_clear;

    } else if (wave == 3) {
      wave_clear[21] = 1;
      wave_clear[27] = 1;
      wave_clear[29] = 1;
      wave_clear[33] = 1;
      wave_clear[37] = 1;
      wave_clear[39] = 1;
      wave_clear[45] = 1;
      return wave_clear;

    } else if (wave == 4) {
      wave_clear[35] = 1;
      wave_clear[37] = 1;
      wave_clear[39] = 1;
      wave_clear[41] = 1;
      wave_clear[43] = 1;
      wave_clear[45] = 1;
      wave_clear[47] = 1;
      return wave_clear;

    } else if (wave == 5) {
      wave_clear[15] = 1;
      wave_clear[17] = 1;
      wave_clear[19] = 1;
      wave_clear[29] = 1;
      wave_clear[31] = 1;
      wave_clear[33] = 1;
      wave_clear[43] = 1;
      wave_clear[45] = 1;
      wave_clear[47] = 1;
      return wave_clear;
    } else if (wave == 6) {
      // Pattern 6 fills the whole of row 6.
      wave_clear[42] = 1;
      wave_clear[43] = 1;
      wave_clear[44] = 1;
      wave_clear[45] = 1;
      wave_clear[46] = 1;
      wave_clear[47] = 1;
      wave_clear[48] = 1;
      return wave_clear;
    } else if (wave == 7) {
      wave_clear[14] = 1;
      wave_clear[16] = 1;
      wave_clear[18] = 1;
      wave_clear[20] = 1;
      wave_clear[22] = 1;
      wave_clear[26] = 1;
      wave_clear[35] = 1;
      wave_clear[37] = 1;
      wave_clear[39] = 1;
      wave_clear[41] = 1;
      wave_clear[43] = 1;
      wave_clear[47] = 1;
      return wave_clear;

    } else if (wave == 8) {
      wave_clear[0] = 1;
      wave_clear[6] = 1;
      wave_clear[8] = 1;
      wave_clear[12] = 1;
      wave_clear[16] = 1;
      wave_clear[18] = 1;
      wave_clear[21] = 1;
      wave_clear[24] = 1;
      wave_clear[27] = 1;
      wave_clear[29] = 1;
      wave_clear[33] = 1;
      wave_clear[37] = 1;
      wave_clear[39] = 1;
      wave_clear[45] = 1;
      return wave_clear;
    } else if (wave == 9) {
      // Pattern 9 fills rows 0 and 6 and lanes 2 to 4 of row 3.
      wave_clear[0] = 1;
      wave_clear[1] = 1;
      wave_clear[2] = 1;
      wave_clear[3] = 1;
      wave_clear[4] = 1;
      wave_clear[5] = 1;
      wave_clear[6] = 1;

      wave_clear[23] = 1;
      wave_clear[24] = 1;
      wave_clear[25] = 1;

      wave_clear[42] = 1;
      wave_clear[43] = 1;
      wave_clear[44] = 1;
      wave_clear[45] = 1;
      wave_clear[46] = 1;
      wave_clear[47] = 1;
      wave_clear[48] = 1;
      return wave_clear;
    } else if (wave == 10) {
      // Pattern 10 sets the even lanes of the even rows.
      wave_clear[0] = 1;
      wave_clear[2] = 1;
      wave_clear[4] = 1;
      wave_clear[6] = 1;

      wave_clear[14] = 1;
      wave_clear[16] = 1;
      wave_clear[18] = 1;
      wave_clear[20] = 1;

      wave_clear[28] = 1;
      wave_clear[30] = 1;
      wave_clear[32] = 1;
      wave_clear[34] = 1;

      wave_clear[42] = 1;
      wave_clear[44] = 1;
      wave_clear[46] = 1;
      wave_clear[48] = 1;
      return wave_clear;
    } else if (wave == 11) {
      wave_clear[22] = 1;
      wave_clear[23] = 1;
      wave_clear[24] = 1;
      wave_clear[25] = 1;
      wave_clear[26] = 1;
      wave_clear[28] = 1;
      wave_clear[29] = 1;
      wave_clear[30] = 1;
      wave_clear[31] = 1;
      wave_clear[32] = 1;
      wave_clear[33] = 1;
      wave_clear[34] = 1;
      wave_clear[35] = 1;
      wave_clear[36] = 1;
      wave_clear[40] = 1;
      wave_clear[41] = 1;
      wave_clear[42] = 1;
      wave_clear[48] = 1;
      return wave_clear;
    } else if (wave == 12) {
      // Pattern 12 fills rows 0, 2, 4 and 6.
      wave_clear[0] = 1;
      wave_clear[1] = 1;
      wave_clear[2] = 1;
      wave_clear[3] = 1;
      wave_clear[4] = 1;
      wave_clear[5] = 1;
      wave_clear[6] = 1;

      wave_clear[14] = 1;
      wave_clear[15] = 1;
      wave_clear[16] = 1;
      wave_clear[17] = 1;
      wave_clear[18] = 1;
      wave_clear[19] = 1;
      wave_clear[20] = 1;

      wave_clear[28] = 1;
      wave_clear[29] = 1;
      wave_clear[30] = 1;
      wave_clear[31] = 1;
      wave_clear[32] = 1;
      wave_clear[33] = 1;
      wave_clear[34] = 1;

      wave_clear[42] = 1;
      wave_clear[43] = 1;
      wave_clear[44] = 1;
      wave_clear[45] = 1;
      wave_clear[46] = 1;
      wave_clear[47] = 1;
      wave_clear[48] = 1;
      return wave_clear;
    } else if (wave == 13) {
      // Pattern 13 fills rows 4 to 6.
      wave_clear[28] = 1;
      wave_clear[29] = 1;
      wave_clear[30] = 1;
      wave_clear[31] = 1;
      wave_clear[32] = 1;
      wave_clear[33] = 1;
      wave_clear[34] = 1;
      wave_clear[35] = 1;
      wave_clear[36] = 1;
      wave_clear[37] = 1;
      wave_clear[38] = 1;
      wave_clear[39] = 1;
      wave_clear[40] = 1;
      wave_clear[41] = 1;
      wave_clear[42] = 1;
      wave_clear[43] = 1;
      wave_clear[44] = 1;
      wave_clear[45] = 1;
      wave_clear[46] = 1;
      wave_clear[47] = 1;
      wave_clear[48] = 1;
      return wave_clear;
    } else if (wave == 14) {
      wave_clear[0] = 1;
      wave_clear[6] = 1;
      wave_clear[7] = 1;
      wave_clear[8] = 1;
      wave_clear[12] = 1;
      wave_clear[13] = 1;
      wave_clear[14] = 1;
      wave_clear[15] = 1;
      wave_clear[16] = 1;
      wave_clear[18] = 1;
      wave_clear[19] = 1;
      wave_clear[20] = 1;
      wave_clear[21] = 1;
      wave_clear[22] = 1;
      wave_clear[23] = 1;
      wave_clear[24] = 1;
      wave_clear[25] = 1;
      wave_clear[26] = 1;
      wave_clear[27] = 1;
      wave_clear[29] = 1;
      wave_clear[30] = 1;
      wave_clear[31] = 1;
      wave_clear[32] = 1;
      wave_clear[33] = 1;
      wave_clear[37] = 1;
      wave_clear[38] = 1;
      wave_clear[39] = 1;
      wave_clear[45] = 1;
      return wave_clear;
    } else if (wave == 15) {
      wave_clear[0] = 1;
      wave_clear[1] = 1;
      wave_clear[3] = 1;
      wave_clear[5] = 1;
      wave_clear[6] = 1;
      wave_clear[7] = 1;
      wave_clear[8] = 1;
      wave_clear[10] = 1;
      wave_clear[12] = 1;
      wave_clear[13] = 1;
      wave_clear[14] = 1;
      wave_clear[15] = 1;
      wave_clear[17] = 1;
      wave_clear[19] = 1;
      wave_clear[20] = 1;
      wave_clear[21] = 1;
      wave_clear[22] = 1;
      wave_clear[24] = 1;
      wave_clear[26] = 1;
      wave_clear[27] = 1;
      wave_clear[28] = 1;
      wave_clear[29] = 1;
      wave_clear[31] = 1;
      wave_clear[33] = 1;
      wave_clear[34] = 1;
      wave_clear[35] = 1;
      wave_clear[36] = 1;
      wave_clear[38] = 1;
      wave_clear[40] = 1;
      wave_clear[41] = 1;
      wave_clear[42] = 1;
      wave_clear[43] = 1;
      wave_clear[45] = 1;
      wave_clear[47] = 1;
      wave_clear[48] = 1;
      return wave_clear;
    } else if (wave == 16) {
      wave_clear[0] = 1;
      wave_clear[1] = 1;
      wave_clear[2] = 1;
      wave_clear[3] = 1;
      wave_clear[4] = 1;
      wave_clear[5] = 1;
      wave_clear[6] = 1;
      wave_clear[7] = 1;
      wave_clear[8] = 1;
      wave_clear[9] = 1;
      wave_clear[10] = 1;
      wave_clear[11] = 1;
      wave_clear[12] = 1;
      wave_clear[13] = 1;
      wave_clear[14] = 1;
      wave_clear[15] = 1;
      wave_clear[16] = 1;
      wave_clear[17] = 1;
      wave_clear[18] = 1;
      wave_clear[19] = 1;
      wave_clear[20] = 1;
      wave_clear[21] = 1;
      wave_clear[22] = 1;
      wave_clear[23] = 1;
      wave_clear[24] = 1;
      wave_clear[25] = 1;
      wave_clear[26] = 1;
      wave_clear[27] = 1;
      wave_clear[29] = 1;
      wave_clear[30] = 1;
      wave_clear[31] = 1;
      wave_clear[32] = 1;
      wave_clear[33] = 1;
      wave_clear[37] = 1;
      wave_clear[38] = 1;
      wave_clear[39] = 1;
      wave_clear[45] = 1;
      return wave_clear;
    } else if (wave == 17) {
      //Ultimate
      return new int[]{
                1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,
                1,1,1,1,1,1,1
            };
    }
    //prazdna vlna
    return wave_clear;
  }
}
