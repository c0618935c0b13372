package isz.io.landlords.models;

/**
 * 类描述    fir.im 版本信息
 */
public class Version {
}
