/*
 * greenDAO property converter that stores a List<Integer> column as a JSON array string through
 * Gson and parses it back. Writing a null or empty list stores an empty string, which reads back
 * as an empty list, so both null and empty lists come back empty.
 */
package com.selviro.yssound.other.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class EqFreqConverter implements PropertyConverter<List<Integer>, String> {
    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        // A null or empty column reads back as an empty list, never null.
        if (databaseValue == null || databaseValue.isEmpty()) {
            return new ArrayList<> ();
        }
        TypeToken<List<Integer>> token = new TypeToken<List<Integer>> () {
        };
        return new Gson ().fromJson (databaseValue, token.getType ());
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        // Example: the list [31, 62] is stored as [31,62], and an empty list becomes an empty
        // string rather than [].
        if (entityProperty == null || entityProperty.size () == 0) {
            return "";
        } else {
            return new Gson ().toJson (entityProperty);

        }
    }
}
