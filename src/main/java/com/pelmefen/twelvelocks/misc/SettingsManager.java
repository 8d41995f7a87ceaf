/*
 * Keeps the player's saved progress: an inventory of up to twenty item ids, 75 integer states
 * indexed by the STATE_ and HELP_ constants, ten integer arrays indexed by the ARR_STATE_
 * constants, a changed flag and the sound setting. The constructor loads all of it from the
 * activity's private SharedPreferences. Missing keys give zeros, empty arrays, false for the
 * changed flag and sound on. Setters only change memory, and nothing is stored until saveState
 * commits it.
 */
package com.pelmefen.twelvelocks.misc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager
{
    public static final String LOCK_1_CODE = "8563";
    public static final String LOCK_2_CODE = "9427";

    /**
     * Capacity of inventoryList, so the inventory holds at most this many distinct ids.
     */
    private static final int MAX_ITEMS_COUNT = 20;

    public static final int ARR_STATE_FIFTEEN = 0;
    public static final int ARR_STATE_REVERSE = 1;
    public static final int ARR_STATE_CHEMICAL = 2;
    public static final int ARR_STATE_PYRAMID = 3;
    /**
     * Size of arrStatesList; four of its slots have named constants.
     */
    private static final int ARR_STATES_COUNT = 10;

    /**
     * Each STATE_ and HELP_ value is an index into statesList and must stay below STATES_COUNT.
     */
    public static final int STATE_LEVEL_X = 0;
    public static final int STATE_LOCK_1 = 1;
    public static final int STATE_LOCK_2 = 2;
    public static final int STATE_LOCK_3 = 3;
    public static final int STATE_LOCK_4 = 4;
    public static final int STATE_LOCK_5 = 5;
    public static final int STATE_LOCK_6 = 6;
    public static final int STATE_LOCK_7 = 7;
    public static final int STATE_LOCK_8 = 8;
    public static final int STATE_LOCK_9 = 9;
    public static final int STATE_LOCK_10 = 10;
    public static final int STATE_LOCK_11 = 11;
    public static final int STATE_LOCK_12 = 12;
    public static final int STATE_LOCK_13 = 13;

    public static final int STATE_CUPBOARD_DOOR_1 = 15; //открыта первая дверца в шкафу
    public static final int STATE_CUPBOARD_DOOR_2 = 16; //открыта вторая дверца в шкафу
    public static final int STATE_FRIDGE_DOOR_1 = 17;   //открыта первая дверца в холодильнике
    public static final int STATE_FRIDGE_DOOR_2 = 18;   //открыта вторая дверца в холодильнике
    public static final int STATE_FRIDGE_KEY = 19;      //в холодильнике можно найти ключ
    public static final int STATE_CUT_BEAR = 20;
    public static final int STATE_BEAR_KEY = 21;        //вскрыли живот медведю и нашли ключ
    public static final int STATE_PIANO_COMPLETE = 22;  //пианино настроено
    public static final int STATE_PIANO_KEY = 23;
    public static final int STATE_FIFTEEN_COMPLETE = 24;//уровень "Пятнашки" пройден
    public static final int STATE_REVERSE_COMPLETE = 25;//уровень "реверсии" пройден
    public static final int STATE_TV_REMOTE = 26;
    public static final int STATE_ORANGES_TAKEN = 27;   //взяты апельсины
    public static final int STATE_OPENED_CANS = 28;     //вскрыты банки
    public static final int STATE_KITCHEN_DOOR = 29;    //дверь из кухни открыта
    public static final int STATE_SCISSORS_SEARCHED = 30; //найдены ножницы
    public static final int STATE_SCISSORS_TAKEN = 31;     //ножницы взяты
    public static final int STATE_TABLE_BOX_KEY_SEARCHED = 32; //найден ключ от ящика стола
    public static final int STATE_CHEMICAL_KEY_COLORED = 33;//ключ в лаборатории покрашен
    public static final int STATE_BOATLE_WATER_LEVEL = 34; //уровень воды в бутылке
    public static final int STATE_BOATLE_KEY_TAKEN = 35;   //взяли ключ из бутылки
    public static final int STATE_PYRAMID_COMPLETE = 36;//пирамитка решена
    public static final int STATE_PYRAMID_KEY = 37;     //найден ключ в пирамитке
    public static final int STATE_ICE_KEY = 38;
    public static final int STATE_CAT_RUN_AWAY = 39;
    public static final int STATE_CAT_KEY = 40;
    public static final int STATE_CUP_TAKEN = 41;
    public static final int STATE_TV_TURNED_ON = 42;
    public static final int STATE_WATER_ENABLED = 43;
    public static final int STATE_CAN_OPENER_SEARCHED = 44;   //найдена открывалка
    public static final int STATE_CAN_OPENER_TAKEN = 45;
    public static final int STATE_KITCHEN_KEY = 46;
    public static final int STATE_BED_BOX_KEY_SEARCHED = 47;
    public static final int STATE_BED_BOX_KEY_TAKEN = 48;
    public static final int STATE_PAPER_SEARCHED = 49;      //найдена бумага
    public static final int STATE_MIXER_ORANGES_COUNT = 50;
    public static final int STATE_JUICE_MIXED = 51;
    public static final int STATE_MIXER_KEY = 52;
    public static final int STATE_TABLE_BOX_KEY_TAKEN = 53;
    public static final int STATE_CHEMICAL_COMPLETE = 54;
    public static final int STATE_CHEMICAL_KEY_TAKEN = 55;
    public static final int STATE_AD_SEARCHED = 56;
    public static final int STATE_GAME_TIME = 57;
    public static final int HELP_1 = 58;
    public static final int HELP_2 = 59;                    //далее подряд пошли
    public static final int HELP_3 = 60;
    public static final int HELP_4 = 61;
    public static final int HELP_5 = 62;
    public static final int HELP_6 = 63;
    public static final int HELP_7 = 64;
    public static final int HELP_8 = 65;
    public static final int HELP_9 = 66;
    public static final int HELP_10 = 67;
    public static final int HELP_11 = 68;
    public static final int HELP_12 = 69;
    public static final int HELP_13 = 70;

    /**
     * Raising this keeps old saves loadable, since the new keys are missing and read as 0.
     */
    private static final int STATES_COUNT = 75;

    public static final String[] PIANO_CODE = new String[] {"w1", "w5", "b3", "w8", "w5", "w2"};
    /**
     * Not saved, so it lasts only while this object lives.
     */
    public boolean gameJustFinished;                        //флаг окончания игры

    public int[] inventoryList;                             //номера предметов
    public int inventoryCount;                              //количество предметов в инвентаре
    private int[] statesList;                               //состояния игры
    /**
     * One variable-length array per ARR_STATE_ index, stored as a length key plus one key per
     * element.
     */
    private int[][] arrStatesList;

    public boolean soundsEnabled;

    private SharedPreferences sharedPreferences;
    private boolean stateChanged;                           //изменилось состояние

    public SettingsManager(Activity activity)
    {
        // getPreferences gives a file private to this activity class, so saves are tied to it.
        sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);

        //читаем инвентарь
        inventoryList = new int[MAX_ITEMS_COUNT];
        // Only the first inventoryCount keys are read; the rest of the array stays 0.
        inventoryCount = sharedPreferences.getInt("inventoryCount", 0);
        for (int i = 0; i < inventoryCount; i++)
            inventoryList[i] = sharedPreferences.getInt("inventory" + i, 0);

        //читаем состояние
        statesList = new int[STATES_COUNT];
        for (int i = 0; i < STATES_COUNT; i++)
            statesList[i] = sharedPreferences.getInt("state" + i, 0);

        arrStatesList = new int[ARR_STATES_COUNT][];
        for (int i = 0; i < ARR_STATES_COUNT; i++)
        {
            // A missing length key gives an empty array, so after loading no slot is null.
            arrStatesList[i] = new int[sharedPreferences.getInt("arrLength" + i, 0)];
            for (int j = 0; j < arrStatesList[i].length; j++)
                arrStatesList[i][j] = sharedPreferences.getInt("arrState" + i + "_" + j, 0);
        }

        // Restored so resetAllowed keeps its answer across restarts until resetStatus clears it.
        stateChanged = sharedPreferences.getBoolean("stateChanged", false);

        //читаем настройки
        soundsEnabled = sharedPreferences.getBoolean("soundsEnabled", true);
    }

    public int getState(int stateId)
    {
        return statesList[stateId];
    }

    public void setState(int stateId, int state)
    {
        // Any write marks progress as changed, even with an unchanged value; resetAllowed reports
        // this flag.
        stateChanged = true;
        statesList[stateId] = state;
    }

    public int[] getArrState(int stateId)
    {
        // Returns the stored array itself, so editing it changes state without setting
        // stateChanged.
        return arrStatesList[stateId];
    }

    public void setArrState(int stateId, int[] state)
    {
        stateChanged = true;
        // Keeps the caller's array by reference, so later edits to it show up here.
        arrStatesList[stateId] = state;
    }

    /**
     * Duplicates are skipped, and inventory changes never set stateChanged.
     */
    public void addInventoryItem(int itemId)
    {
        boolean isFound = false;
        for (int i = 0; i < inventoryCount; i++)
            if (inventoryList[i] == itemId)
            {
                isFound = true;
                break;
            }

        if (!isFound)
        {
            inventoryList[inventoryCount] = itemId;
            inventoryCount++;
        }
    }

    public void removeInventoryItem(int itemId)
    {
        //найдем позицию, начиная с которой начнем переписывать
        int pos = Common.findArrayValue(inventoryList, itemId);
        // The bound rejects a match in the stale tail past inventoryCount that removals leave
        // behind.
        if (pos > -1 && pos < inventoryCount)
        {
            //все последующие после itemId переписываются на предыдущую
            for (int i = pos; i < inventoryCount - 1; i++)
                inventoryList[i] = inventoryList[i + 1];

            inventoryCount--;
        }

    }

    public boolean isInventoryItemExist(int itemId)
    {
        boolean result = false;
        for (int i = 0; i < inventoryCount; i++)
            if (inventoryList[i] == itemId)
            {
                result = true;
                break;
            }

        return result;
    }

    public boolean resetAllowed()
    {
        return stateChanged;
    }

    public void resetStatus()
    {
        // Progress is wiped but soundsEnabled is kept, and the cleared values are committed at
        // once.
        inventoryCount = 0;
        stateChanged = false;
        inventoryList = new int[MAX_ITEMS_COUNT];
        statesList = new int[STATES_COUNT];
        arrStatesList = new int[ARR_STATES_COUNT][];
        for (int i = 0; i < ARR_STATES_COUNT; i++)
            arrStatesList[i] = new int[0];

        saveState();
    }

    public void saveState()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //пишем инвентарь
        editor.putInt("inventoryCount", inventoryCount);
        // Only live entries are written. Keys left from a longer earlier inventory stay stored but
        // are never read, since loading stops at inventoryCount.
        for (int i = 0; i < inventoryCount; i++)
            editor.putInt("inventory" + i, inventoryList[i]);

        //пишем состояние
        for (int i = 0; i < STATES_COUNT; i++)
            editor.putInt("state" + i, statesList[i]);

        for (int i = 0; i < ARR_STATES_COUNT; i++)
        {
            editor.putInt("arrLength" + i, arrStatesList[i].length);
            // Likewise, elements past a shorter new length stay stored and are ignored on load.
            for (int j = 0; j < arrStatesList[i].length; j++)
                editor.putInt("arrState" + i + "_" + j, arrStatesList[i][j]);
        }

        editor.putBoolean("stateChanged", stateChanged);

        //пишем настройки
        editor.putBoolean("soundsEnabled", soundsEnabled);

        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }
}
