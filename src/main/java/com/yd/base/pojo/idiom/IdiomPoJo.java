/*
 * Holds one idiom puzzle parsed from JSON and lays it out as a square grid. parseData fills two
 * idioms, their crossing indexes, the correct key and the candidate keys. allotDemoData reads the
 * idioms and indexes, so it must run after parseData.
 */
package com.yd.base.pojo.idiom;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdiomPoJo extends BasePoJo<IdiomPoJo> implements Serializable {
    /**
     * 唯一的ID
     */
    public String id;
    /**
     * 第一个成语
     */
    public String idiom;
    /**
     * 第一个成语的下标
     */
    public int idiomIndexOf;
    /**
     * 第二个成语
     */
    public String secondIdiom;
    /**
     * 第二个成语的下标
     */
    public int secondIdiomIndexOf;
    /**
     * 正确的key
     */
    public String key;
    /**
     * 可选的key
     */
    public List<String> keys;


    /**
     * 分配数据
     */
    public List<IdiomDemoPoJo> allotDemoData(int column) {
        try {
            List<IdiomDemoPoJo> demoData = new ArrayList<>();
            int index = 0;

            char[] idiomChar = idiom.toCharArray();
            char[] secondIdiomChar = secondIdiom.toCharArray();

            // The row numbered secondIdiomIndexOf takes idiom's characters in order. Column
            // idiomIndexOf of every other row takes secondIdiom's character for that row,
            // unflagged, and all other cells stay null. With column 4, idiomIndexOf 1 and
            // secondIdiomIndexOf 2, cells 8–11 get idiom characters 0–3 with cell 9 flagged, and
            // cells 1, 5 and 13 get secondIdiom characters 0, 1 and 3.
            for (int i = 0; i < column * column; i++) {
                // Rounding mode 1 rounds down at the dividend's scale of 0, giving integer i /
                // column; for example, 9 / 4 gives row 2.
                int row = new BigDecimal(i).divide(new BigDecimal(column),
                        1).intValue();
                IdiomDemoPoJo mDemo = null;

                if (row == secondIdiomIndexOf) {
                    mDemo = new IdiomDemoPoJo(String.valueOf(idiomChar[index]), index == idiomIndexOf);
                    index++;
                } else if (i == idiomIndexOf + row * column) {
                    mDemo = new IdiomDemoPoJo(String.valueOf(secondIdiomChar[row]), row == secondIdiomIndexOf);
                }

                demoData.add(mDemo);
            }
            return demoData;
        } catch (Exception ignored) {
        }
        // Any exception, such as a null idiom or one shorter than column, returns null instead of
        // a partial list.
        return null;
    }

    @Override
    public IdiomPoJo parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            id = jsonObject.optString("id");
            idiom = jsonObject.optString("idiom");
            idiomIndexOf = jsonObject.optInt("idiom_index_of");

            secondIdiom = jsonObject.optString("second_idiom");
            secondIdiomIndexOf = jsonObject.optInt("second_idiom_index_of");

            key = jsonObject.optString("key");

            JSONArray keyArray = jsonObject.optJSONArray("keys");

            // keys becomes an empty list before the loop, so a missing keys array leaves it empty
            // when the null array throws.
            keys = new ArrayList<>();
            for (int i = 0; i < keyArray.length(); i++) {
                String position = keyArray.optString(i);
                keys.add(position);
            }
        } catch (Exception ignored) {
        }

        return this;
    }
}
