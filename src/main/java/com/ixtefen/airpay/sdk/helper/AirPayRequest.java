/*
 * Wraps an int request code, either given by the caller or derived from a random UUID, and bases
 * equality and hashing on that int alone.
 */
package com.ixtefen.airpay.sdk.helper;

import java.util.UUID;

public class AirPayRequest
{
	private int mValue;
	
	public AirPayRequest()
	{
		this.mValue = __generateValue();
	}
	
	public AirPayRequest(int requestCode)
	{
		this.mValue = requestCode;
	}
	
	public int asInt()
	{
		return mValue;
	}
	
	@Override
	public boolean equals(Object o) 
	{
		boolean flag = true;
		if(o != this)
		{
			if(o instanceof AirPayRequest)
            {
				AirPayRequest request = (AirPayRequest)o;
                flag = request.mValue == mValue;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

	@Override
	public int hashCode()
	{
		return mValue;
	}
	
	private static int __generateValue() 
	{
		int value;
		UUID uuid = UUID.randomUUID();
		long msb = uuid.getMostSignificantBits();
		long lsb = uuid.getLeastSignificantBits();
		// Keeps the low 16 bits of lsb, XORs them into msb, and the cast then keeps only the low
		// 32 bits of that result.
		value = (int)((65535L & lsb) ^ msb);
		if(value < 0)
			value = -value;
	    return value;
	}

}
