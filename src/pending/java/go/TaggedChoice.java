package go;

import do_.b0_2;
import do_.h0_2;
import do_.y_2;

public class TaggedChoice
    extends do_.s_2
    implements do_.f_2
{
    public do_.g_2 choice;

    public TaggedChoice(y_2 choice)
    {
        this.choice = choice;
    }

    public TaggedChoice(j_2 choice)
    {
        this.choice = choice;
    }

    public static TaggedChoice getInstance(Object obj)
    {
        // A null input returns null; b0_2 and h0_2 inputs are wrapped, and any other type throws.
        if (obj == null)
        {
            return null;
        }

        if (obj instanceof TaggedChoice)
        {
            return (TaggedChoice)obj;
        }

        if (obj instanceof b0_2)
        {
            return new TaggedChoice((b0_2)obj);
        }

        if (obj instanceof h0_2)
        {
            return new TaggedChoice((h0_2)obj);
        }

        throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
    }

    public do_.g_2 getChoice()
    {
        if (choice instanceof h0_2)
        {
            h0_2 tagged = (h0_2)choice;

            // The tag number selects the alternative; tags outside 1 to 4 throw.
            switch (tagged.A())
            {
            case 1:
                return i_2.h(tagged, false);
            case 2:
                // Tag 2 honours the object's own explicit flag via B(), unlike tags 1, 3 and 4,
                // which are always read as implicit.
                return parseTagged(tagged);
            case 3:
                return p_2.i(tagged, false);
            case 4:
                return o_2.h(tagged, false);
            default:
                throw new IllegalStateException("unknown tag");
            }
        }

        // An untagged choice is always read as a j_2.
        return j_2.i(choice);
    }
    
    public final g_2 parseTagged(h0_2 tagged)
    {
        return g_2.i(tagged, tagged.B());
    }
    
    public do_.p_2 getVersion()
    {
        if (choice instanceof h0_2)
        {
            h0_2 tagged = (h0_2)choice;

            switch (tagged.A())
            {
            case 1:
                return i_2.h(tagged, false).n();
            case 2:
                return parseTagged(tagged).m();
            case 3:
                return p_2.i(tagged, false).m();
            // Tag 4 carries no version of its own, so zero is reported.
            case 4:
                return new do_.p_2(0L);
            default:
                throw new IllegalStateException("unknown tag");
            }
        }

        return j_2.i(choice).l();
    }

    @Override
    public y_2 d()
    {
        return choice.d();
    }

}
