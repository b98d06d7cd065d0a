/*
 * Holds one player's progress together with the shop rules that change it. Prices come from
 * getMoneyPerLevel, which adds a growing multiple of a fixed step to a base. Stat and consumable
 * purchases need cash of at least the price, while tower upgrades need more than the price; stats
 * are also capped by STAT_MAX. incStage grants and equips a staff or robe at every tenth stage up
 * to 100. Tower levels 1, 5, 10 and 15 each unlock one spell in all three schools. robeValues,
 * STAT_MAX and the price steps are static and shared by every Player, and setDefault resets the
 * per-player fields.
 */
package sk.minotra.castledefender;

/**
 * Progress of one player: stats, consumables, spells, staffs, robes, cash and tower level.
 * Common.INT_NULL marks "none selected" for the avatar, the staff and the active spells.
 */
public class Player {
  public static final int STAT_STRENGTH = 0;
  public static final int STAT_HEALTH = 1;
  public static final int STAT_AGILITY = 2;
  public static final int STAT_CRITICAL = 3;
  public static final int STAT_KNOCKBACK = 4;
  public static final int MAX_STATS = 5;
  /**
   * Caps per stat, indexed by the STAT_ ids and recreated by each setDefault. The health cap of
   * 500 is compared with the raw health value, so health rises from 100 in steps of 20 up to 500.
   */
  public static int[] STAT_MAX;
  
  public static final int CONS_2_ALL_STATS = 0;
  public static final int CONS_5_ALL_STATS = 1;
  public static final int CONS_HEALTH_REGEN = 2;
  public static final int CONS_SHIELD = 3;
  public static final int CONS_SCORE_PROTECT = 4;
  public static final int MAX_CONS = 5;
  
  public static final int STAFF_1 = 0;
  public static final int STAFF_2 = 1;
  public static final int STAFF_3 = 2;
  public static final int STAFF_4 = 3;
  public static final int STAFF_5 = 4;
  public static final int STAFF_6 = 5;
    
  public static final int ROBE_1 = 0;
  public static final int ROBE_2 = 1;
  public static final int ROBE_3 = 2;
  public static final int ROBE_4 = 3;
  public static final int ROBE_5 = 4;
  public static final int ROBE_6 = 5;
  public static final int ROBE_7 = 6;
  /**
   * Index meaning no robe; its robeValues row is all zero.
   */
  public static final int ROBE_NULL = 7;
  
  private int stage = 0;
  private int[] stat = new int[MAX_STATS];
  private int[] consumable = new int[MAX_CONS];
  /**
   * Indexed [school][spell]: three schools of four spells each, with 1 once a spell is unlocked.
   */
  private int[][] spell = new int[3][4];
  /**
   * Selected spell per school, or INT_NULL before the first tower level.
   */
  private int[] activeSpell = new int[]{Common.INT_NULL,Common.INT_NULL,Common.INT_NULL};
  /**
   * Ownership flags, 1 when owned: six staffs and seven robes.
   */
  private int[] staff = new int[6];
  private int[] robe = new int[7];
  
  private int cash;
  private int magicTowerLvl;
    
  private int activeStaff;
  private int activeRobe = ROBE_NULL;
  private int avatar;
   
  
     /**
      * Stat bonus per robe row and stat column. Every constructor call fills it again, and it is
      * shared by all players. The STAT_HEALTH column is never written, so it stays 0.
      */
     public static int[][] robeValues = new int[8][6];
     
 public Player() {
     // setDefault runs first; it does not touch this shared table.
     setDefault();
     // ROBE_NULL
      robeValues[ROBE_NULL][STAT_STRENGTH] = 0;
      robeValues[ROBE_NULL][STAT_AGILITY] = 0;
      robeValues[ROBE_NULL][STAT_CRITICAL] = 0;
      robeValues[ROBE_NULL][STAT_KNOCKBACK] = 0;
     // ROBE1
      robeValues[ROBE_1][STAT_STRENGTH] = 1;
      robeValues[ROBE_1][STAT_AGILITY] = 0;
      robeValues[ROBE_1][STAT_CRITICAL] = 0;
      robeValues[ROBE_1][STAT_KNOCKBACK] = 0;
     // ROBE2
      robeValues[ROBE_2][STAT_STRENGTH] = 2;
      robeValues[ROBE_2][STAT_AGILITY] = 1;
      robeValues[ROBE_2][STAT_CRITICAL] = 0;
      robeValues[ROBE_2][STAT_KNOCKBACK] = 0;
     // ROBE3
      robeValues[ROBE_3][STAT_STRENGTH] = 4;
      robeValues[ROBE_3][STAT_AGILITY] = 2;
      robeValues[ROBE_3][STAT_CRITICAL] = 1;
      robeValues[ROBE_3][STAT_KNOCKBACK] = 0;
     // ROBE4
      robeValues[ROBE_4][STAT_STRENGTH] = 5;
      robeValues[ROBE_4][STAT_AGILITY] = 2;
      robeValues[ROBE_4][STAT_CRITICAL] = 2;
      robeValues[ROBE_4][STAT_KNOCKBACK] = 0;
     // ROBE5
      robeValues[ROBE_5][STAT_STRENGTH] = 6;
      robeValues[ROBE_5][STAT_AGILITY] = 2;
      robeValues[ROBE_5][STAT_CRITICAL] = 3;
      robeValues[ROBE_5][STAT_KNOCKBACK] = 0;
     //ROBE6
      robeValues[ROBE_6][STAT_STRENGTH] = 7;
      robeValues[ROBE_6][STAT_AGILITY] = 3;
      robeValues[ROBE_6][STAT_CRITICAL] = 4;
      robeValues[ROBE_6][STAT_KNOCKBACK] = 1;
     //ROBE7
      robeValues[ROBE_7][STAT_STRENGTH] = 9;
      robeValues[ROBE_7][STAT_AGILITY] = 3;
      robeValues[ROBE_7][STAT_CRITICAL] = 5;
      robeValues[ROBE_7][STAT_KNOCKBACK] = 2;
 }
  
  
  public int getActiveRobeStatValue(int stat)
  {
      // A player with no robe has ROBE_NULL, whose row is zero, so they get no bonus. stat must be
      // a STAT_ id.
      return robeValues[activeRobe][stat];
  }
  
//  Set stats to default starting values
  public void setDefault(){
      // do default konstruktora nastavi staty/upgrady
      stat[STAT_STRENGTH] = 0;    // STAT_STRENGTH == 0
      stat[STAT_AGILITY] = 0;     // STAT_AGILITY == 2
      stat[STAT_CRITICAL] = 0;    // STAT_CRITICAL == 3
      stat[STAT_HEALTH] = 100;    // STAT_HEALTH == 1
      stat[STAT_KNOCKBACK] = 0;   // STAT_KNOCKBACK == 4
      
      consumable[CONS_SCORE_PROTECT] = 0;
        consumable[CONS_SHIELD] = 0;
        consumable[CONS_HEALTH_REGEN] = 0;
        consumable[CONS_2_ALL_STATS] = 0;
        consumable[CONS_5_ALL_STATS] = 0;
      
        // Choices reset to "none": avatar and staff to INT_NULL, robe to ROBE_NULL, and later all
        // three active spells.
        setAvatar(Common.INT_NULL);
        
        for (int i = 0 ; i < 6 ; i++ )
        {
        staff[i] = 0;
        }
        for (int i = 0 ; i < 7 ; i++ )
        {
         robe[i] = 0;
        }
        for (int i = 0 ; i < 3 ; i++ )
        {
            for (int j = 0 ; j < 4 ; j++ )
            {
                spell[i][j] = 0;
            }
        }
        activeStaff = Common.INT_NULL;
        activeRobe = ROBE_NULL;
        
      magicTowerLvl = 0;
      cash = 0;
      
      // Recreated on every reset, so each call replaces the caps for all players.
      STAT_MAX = new int[]{500,500,15,25,15};
      stage = 0;
      activeSpell = new int[]{Common.INT_NULL,Common.INT_NULL,Common.INT_NULL};
  }
   
  public int getStatValue(int statID){
    return stat[statID];
  }
  
  public void setStatValue(int statID, int val)
  {
      stat[statID] = val;
  }
  
  public int getConsumableValue(int consumableID)
  {
      return consumable[consumableID];
  }

  /**
   * Returns the live array, so writes through it change this player's stats.
   */
  public int[] getStatArray(){
    return stat;
  }

    /**
     * Also the live array; changes through it affect this player's consumables.
     */
    public int[] getConsumableArray()
    {
        return consumable;
    }
  
    public int getStage()
    {
        return stage;
    }
    
    public void setStage(int val)
    {
    stage = val;
    }
    
  /**
   * Only the exact stages 10, 20 and so on up to 100 grant items, so a setStage that jumps past
   * one skips its grant. Each grant also equips the item, replacing the current choice.
   */
  public void incStage(){
    stage++;
    if (stage == 10)
    {
       staff[STAFF_1] = 1;
       robe[ROBE_1] = 1;
        activeStaff = STAFF_1;
        activeRobe = ROBE_1;
    }
     else if (stage == 20)
    { 
       robe[ROBE_2] = 1;
       activeRobe = ROBE_2;
    }
     else if (stage == 30)
    { 
       staff[STAFF_2] = 1;
        activeStaff = STAFF_2;
    }
     else if (stage == 40)
    { 
       robe[ROBE_3] = 1;
       activeRobe = ROBE_3;
    }
     else if (stage == 50)
    { 
       staff[STAFF_3] = 1;
       robe[ROBE_4] = 1;
        activeStaff = STAFF_3;
        activeRobe = ROBE_4;
    }
     else if (stage == 60)
    { 
       robe[ROBE_5] = 1;
        activeRobe = ROBE_5;
    }
     else if (stage == 70)
    { 
       staff[STAFF_4] = 1;
        activeStaff = STAFF_4;
    }
     else if (stage == 80)
    {
       robe[ROBE_6] = 1;
        activeRobe = ROBE_6;
    }
     else if (stage == 90)
    {    staff[STAFF_5] = 1;
        activeStaff = STAFF_5;
    }
     else if (stage == 100)
    {   staff[STAFF_6] = 1;
        robe[ROBE_7] = 1;
        activeStaff = STAFF_6;
        activeRobe = ROBE_7;
    }
  }
  
  
  public void upgradeStat(int statID){
    // The price comes from the level before the purchase. Strength 0 costs 40 and strength 1 costs
    // 49. Health gains 20 per purchase, the other stats 1.
    if (cash >= getUpgradePrice(statID) && stat[statID] < STAT_MAX[statID]){
        cash -= getUpgradePrice(statID);
        switch (statID){
            case STAT_STRENGTH:
                stat[STAT_STRENGTH]++;
                break;
             case STAT_AGILITY:
                stat[STAT_AGILITY]++;
                break;             
             case STAT_CRITICAL:
                stat[STAT_CRITICAL]++;
                break;
             case STAT_KNOCKBACK:
                stat[STAT_KNOCKBACK]++;
                break;
             case STAT_HEALTH:
                stat[STAT_HEALTH] = stat[STAT_HEALTH] + 20;
                break;
        }
    }
  }
  
  public void setActiveSpell(int school, int ID)
  {
     activeSpell[school] = ID; 
  }
  
  public void buyConsumable(int consumableID)
  {
      // The price is always 100, and each purchase adds 5 units. Less cash buys nothing.
      if (cash >= getConsumablePrice(consumable[consumableID])){
          cash = cash - getConsumablePrice(consumable[consumableID]);
          consumable[consumableID] = consumable[consumableID] + 5;
      }
  }
    
  public int getActiveSpell(int school)
  {
      return activeSpell[school];
  }
  
  
  public void upgradeMageTower(){
    // Cash must be strictly greater than the price. Level 0 costs 120 and level 1 costs 160.
    if (cash > getMageUpgradePrice()){
        cash -= getMageUpgradePrice();
        magicTowerLvl++;
        // Level 1 unlocks and selects spell 0 in every school. Levels 5, 10 and 15 unlock spells
        // 1, 2 and 3 without selecting them.
        if (magicTowerLvl == 1)
        {
            spell[0][0] = 1;
            spell[1][0] = 1;
            spell[2][0] = 1;
            setActiveSpell(0,0);
            setActiveSpell(1,0);
            setActiveSpell(2,0);
        }
        else if (magicTowerLvl == 5)
        {
            spell[0][1] = 1;
            spell[1][1] = 1;
            spell[2][1] = 1;
        }
        else if (magicTowerLvl == 10)
        {
            spell[0][2] = 1;
            spell[1][2] = 1;
            spell[2][2] = 1;
        }
        else if (magicTowerLvl == 15)
        {
            spell[0][3] = 1;
            spell[1][3] = 1;
            spell[2][3] = 1;
        }
    }
  }
  
  public int getMageUpgradePrice()
  {
      return getMoneyPerLevel(getMagicLevel(), BASE_MAGE_VALUE, MAGE_STEP);
  }
  
  //maxMana
  public int getMaxMana()
  {
      // No mana before the first tower level; after that 40 plus 10 per level, so level 1 gives 50
      // and level 15 gives 190.
      if (magicTowerLvl == 0)
      {
          return 0;
      }
      else
      {
        return (40 + 10 * magicTowerLvl);
      }
  }
  
  //manaCost
  public int getManaCost(int ID)
  {
      // ID is a school index, and the cost follows that school's selected spell: spell 0 costs 23
      // and spell 3 costs 89.
      return (23 + 22 * activeSpell[ID]);
  }
  
  public int getSpellValue(int school, int ID){
    return spell[school][ID];
  }
  
  public void setSpellValue(int school, int ID, int val){
   spell[school][ID] = val; 
  }
  
  public void upgradeSpell(int school, int ID){
   // Unlocks without charging cash.
   spell[school][ID] = 1;
  }
  
  public int getCash(){
    return cash;
  }
  
  public void setCash(int val)
  {
      cash = val;
  }
  
  public void addCash(int inc){
    cash += inc;
  }
  

  public int getMagicLevel(){
    return magicTowerLvl;
  }
  
  public void setMagicLevel(int val)
  {
      magicTowerLvl = val;
  }

  
  /**
   * Per-level price increments. They are not final and are shared by all players.
   */
  private static int MAGE_STEP = 40;
  static int STR_STEP = 9;
  static int AGI_STEP = 50;
  static int CRIT_STEP = 40;
  static int KB_STEP = 50;
  static int HP_STEP = 40;
  
  
  private static final int BASE_MAGE_VALUE = 120;
  
  static final int BASE_STR_VALUE = 40;
  static final int BASE_AGI_VALUE = 200;
  static final int BASE_CRIT_VALUE = 200;
  static final int BASE_KB_VALUE = 200;
  static final int BASE_HP_VALUE = 120;

  
  public static int getMoneyPerLevel(int iTier, int BASE_VALUE, int iStep)
  {
      // Adds step times each tier from iTier down to 1 onto the base, which equals BASE_VALUE +
      // iStep*iTier*(iTier+1)/2. Strength at level 2: 9*2 + (9*1 + 40) = 67. The recursion stops
      // only at tier 0, so iTier must not be negative.
      return  iStep * iTier + ((iTier==0) ? BASE_VALUE : getMoneyPerLevel( iTier-1, BASE_VALUE, iStep ) );      
  }

 
  public int getUpgradePrice(int statID){
    switch (statID){
        case STAT_STRENGTH:
            return getMoneyPerLevel(getStatValue(statID), BASE_STR_VALUE, STR_STEP);
        case STAT_AGILITY:
            return getMoneyPerLevel(getStatValue(statID), BASE_AGI_VALUE, AGI_STEP);
        case STAT_CRITICAL:
            return getMoneyPerLevel(getStatValue(statID), BASE_CRIT_VALUE, CRIT_STEP);
        case STAT_KNOCKBACK:
            return getMoneyPerLevel(getStatValue(statID), BASE_KB_VALUE, KB_STEP);
        case STAT_HEALTH:
            // Health moves in steps of 20 from 100, so its tier is health/20 - 5. Health 100 is
            // tier 0 and costs 120; health 120 is tier 1 and costs 160.
            return getMoneyPerLevel((getStatValue(statID) / 20) - 5, BASE_HP_VALUE, HP_STEP);
    }
    // Unknown ids give INT_NULL.
    return Common.INT_NULL;
  }
  
  public int getConsumablePrice(int consumableID){
      // Same price whatever argument is passed.
      return 100;
  }
  
  public int getStaffValue(int ID)
  {
      return staff[ID];
  }
  
  public void setStaffValue(int ID, int val)
  {
  System.out.println("nastavujem staff : " + ID + " ->" + val);
      staff[ID] = val;
  }
  
  
  public int getRobeValue(int ID)
  {
      return robe[ID];
  }
  
  public void setRobeValue(int ID, int val)
  {
      robe[ID] = val;
  }
  
  
  public void setActiveStaff(int ID)
  {
      activeStaff = ID;
  }
  
  public void setActiveRobe(int ID)
  {
      activeRobe = ID;
  }
  
  public int getActiveStaff()
  {
      return activeStaff;
  }
  
  public int getActiveRobe()
  {
      return activeRobe;
  }
  
  public void setAvatar(int id)
  {
  avatar = id;
  }
  
  public int getAvatar()
  {
      return avatar;
  }

}
