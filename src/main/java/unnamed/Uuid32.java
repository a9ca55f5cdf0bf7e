/*
 * Accepts an unsigned 32-bit value; the constructor throws IllegalArgumentException for anything
 * below 0 or above 4294967295.
 */
package unnamed;

public class Uuid32 {
public Uuid32(long uuidValue){
if ((uuidValue < 0) || (uuidValue > 4294967295L))
{
throw new IllegalArgumentException("uuidValue is not in the range [0, 2^32 -1]");
}
}

@Override
public String toString()
{
return null;
}

@Override
public boolean equals(Object obj)
{
if (obj == null)
{

}

if (!(obj instanceof Uuid32))
{

    return false;
}
return false;
}

@Override
public int hashCode()
{
return 0;
}
}
