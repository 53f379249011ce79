/*
 * Holds one shared instance, and the private constructor prevents creating any other.
 */
package push.config;

public final class DefaultHolder {

  public static final DefaultHolder defaultInstance = new DefaultHolder();

  private DefaultHolder() {}

}
