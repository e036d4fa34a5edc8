/*
 * An unchecked exception carrying only a message, so throwers need not declare it.
 */
package OSPExceptions;

public class SimException extends RuntimeException
{
    public SimException(String message)
    {
        super(message);
    }
}
