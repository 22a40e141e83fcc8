/*
 * Keeps an ordered list of name/value pairs in which names may repeat. setHeader replaces the
 * value of the first exact match or appends a new pair, pushHeader always appends, and
 * headersString renders the pairs as a single-quoted object literal. getHeader matches by
 * substring, unlike the exact name match of setHeader and remove.
 */
package com.evmevio.anna.classes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Headers implements Serializable {

    public List<ObjectJS> items;

    public Headers(List<ObjectJS> items) {
        this.items = items;
    }

    public Headers() {
        this.items = new ArrayList<>();
    }

    public void setHeader(String key, String value){
        Boolean add = false;
        for (ObjectJS h:items) {
            // Only the first pair with this exact name changes, and later duplicates keep their
            // values.
            if (h.name.equals(key)) {
                h.value = value;
                add = true;
                break;
            }
        }
        if (!add) {
            items.add(new ObjectJS(key, value));
        }
    }

    public void pushHeader(String key, String value){
        items.add(new ObjectJS(key, value));
    }

    public String headersString(){
        // Pairs a=1 and b=2 give {'a':'1','b':'2'}; quotes inside values are not escaped, and an
        // empty list gives {}.
        String outstr = "{";
        for (int i = 0; i <= items.size()-1; i++){
            outstr += "'"+items.get(i).name+"':'"+items.get(i).value+"'";
            if (i < items.size()-1) {
                outstr += ",";
            }
        }
        outstr += "}";
        return outstr;
    }

    public void print(){
        System.out.println("========HEADERS_PRINT=========");
        for (ObjectJS o:items) {
            System.out.println(o.name + ":" + o.value);
        }
        System.out.println("---------HEADERS_PRINT---------");
    }

    public void remove(String key){
        for (int i = 0; i <= items.size()-1; i++){
            if (items.get(i).name.equals(key)) {
                items.remove(i);
                // stay on this index, the next item has moved into it
                i--;
            }
        }

    }

    public String getHeader(String key){
        for (ObjectJS o:items) {
            // With contains, key "Type" also matches a pair named "Content-Type", and the first
            // match in list order wins.
            if (o.name.contains(key)) {
                return o.value;
            }
        }
        return null;
    }

    public List<ObjectJS> getHeaders() {
        // Returns the live list, so a caller that changes it changes this object.
        return items;
    }
}
