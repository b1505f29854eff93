/*
 * Mutable holder for two strings, first and second, with plain getters and setters; both stay null
 * until set.
 */
package com.zendevo.cloudipc.request;

public class TextPair
{
    String first;
    
    String second;

    public String getFirst()
    {
        return first;
    }

    public void setFirst(String first)
    {
        this.first = first;
    }

    public String getSecond()
    {
        return second;
    }

    public void setSecond(String second)
    {
        this.second = second;
    }
}
