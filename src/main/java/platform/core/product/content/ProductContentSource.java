package platform.core.product.content;

import platform.core.content.ContentSource;

/**
 * The product's own content source.
 */
public class ProductContentSource implements ContentSource {
}
