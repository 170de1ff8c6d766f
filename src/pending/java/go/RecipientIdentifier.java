package go;

import do_.h0_2;
import do_.v_2;
import do_.x1_2;
import do_.y_2;

public class RecipientIdentifier
    extends do_.s_2
    implements do_.f_2
{
    public do_.g_2 identifier;

    public RecipientIdentifier(
        v_2 id)
    {
        // A v_2 is wrapped in x1_2 with tag 0, so isTagged later reports true for this form.
        this.identifier = new x1_2(false, 0, id);
    }

    public RecipientIdentifier(
        y_2 id)
    {
        this.identifier = id;
    }
    
    public RecipientIdentifier(
        e_2 id)
    {
        this.identifier = id;
    }

    public static RecipientIdentifier getInstance(
        Object o)
    {
        // A null input returns null rather than throwing, and an existing instance is returned as
        // is.
        if (o == null || o instanceof RecipientIdentifier)
        {
            return (RecipientIdentifier)o;
        }

        if (o instanceof e_2)
        {
            return new RecipientIdentifier((e_2)o);
        }

        if (o instanceof v_2)
        {
            return new RecipientIdentifier((v_2)o);
        }

        if (o instanceof y_2)
        {
            return new RecipientIdentifier((y_2)o);
        }

        // Reached only for unsupported types; o is non-null here because null was handled above.
        throw new IllegalArgumentException("Illegal object in RecipientIdentifier: " + o.getClass().getName());
    }

    public boolean isTagged()
    {
        return identifier instanceof h0_2;
    }

    public do_.g_2 getIdentifier()
    {
        // A tagged identifier is read as an implicitly tagged v_2; any other value goes through
        // e_2.h.
        if (identifier instanceof h0_2)
        {
            return v_2.s((h0_2)identifier, false);
        }

        return e_2.h(identifier);
    }
    
    @Override
    public y_2 d()
    {
        return identifier.d();
    }
}
