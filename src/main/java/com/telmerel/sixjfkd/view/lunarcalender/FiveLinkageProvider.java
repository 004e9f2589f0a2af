/*
 * Describes the data behind a five-wheel linked picker: levels one to three are nested lists
 * picked by the indexes above them, and each find method maps a value back to a row index.
 */
package com.telmerel.sixjfkd.view.lunarcalender;

import java.util.List;

/**
 * 五联动数据提供者
 *
  */
public interface FiveLinkageProvider {

    /**
     * Sentinel for a failed lookup, though LunarCalenderProvider returns 0 instead.
     */
    int INDEX_NO_FOUND=-1;

    boolean firstLevelVisible();

    boolean thirdLevelVisible();

    int findFirstIndex(Object value);

    int findSecondIndex(int firstIndex, Object value);

    int findThirdIndex(int firstIndex,int secondIndex, Object value);

    int findFourThIndex(Object value);

    int findFifthIndex(Object value);

    List<?> provideFirstData();

    List<?> linkageSecondData(int firstIndex);

    List<?> linkageThirdData(int firstIndex,int secondIndex);

    List<?> linkageFourthData(int firstIndex,int secondIndex,int thirdIndex,int fourthIndex);

    List<?> linkageFifthData(int firstIndex,int secondIndex,int thirdIndex,int fourthIndex,int fifthIndex);

}
