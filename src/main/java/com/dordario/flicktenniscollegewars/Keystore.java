/*
 * Builds a license key string once, when the class is first initialized, and getLicenseKey returns
 * that same string every time. generateLicenseKey takes eight entries of parts at Fibonacci
 * positions, reverses each one and concatenates them in that order. The other entries never reach
 * the key.
 */
package com.dordario.flicktenniscollegewars;

public class Keystore{

    /**
     * Only indices 1, 2, 3, 5, 8, 13, 21 and 34 are read, so moving, inserting or removing an
     * entry changes the key. This array must stay declared above licenseKey so it is already set
     * when that initializer calls generateLicenseKey.
     */
    private static String[] parts = new String[] {
        "YGuElMmXSBudriqna0IYtnHXWlGVi2Vb0aNTCDq3TfT/QfKAW",
        "1H/7jAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM",
        "Xcy7Q78KZLpbTvw95ywOARyWOcZ3JWNZxTgAOnXYL1cUjc2Og",
        "2F+5YtleJvfLsoFOVTw4QvOpSwCyCAWDfwV2pEAn41k98GjR6",
        "Jx1hkDRPxcp1o6KcwNzRHFz4JI2QG+ZX2iKVf8zUzu1azCqTw",
        "w4n0JoT2VHXgI05Tq3s8R3PzqtQ4z4NEHa3NsRmMa+AXRVBBb",
        "m4g+xzFDODSqgZ3axT42oXog/JVJV15ZJn6/OezG78rzAbXrd",
        "2MlD3IoHH9rNXxmdHmR3FjMjyij128r5JwrSqa4hIkW1ympQ8",
        "WsaZ8Nr43ncaZ8oBobtJ0BmaYmtJH67FGVGw08MJmXUcD+AAz",
        "+7GXNSuC+UYAa7WD2dqFhR9DyiHaViy2PvbcrJir9Nc1fRGs9",
        "4GzX70KFjlSczsNCy9MmWlErV5C4JQzDYQhSU1ystVVZWD/rz",
        "wDrLDukzM8K503Dop/Y+n4c6OaBze/r1oljYf1CIRS76ejIva",
        "En5jV6l3C1cECkZnt22OmiWjmRNg1aDWdOzzyZ+ew7YLoyg/p",
        "5zC0gFHQ+jThMRuQQWiTRwr7DrKyvXPAuFjDTNLVwHj+H7cmG",
        "oreVtihnj0aGw6chnfNVvLgvWJoFXejWxaNx2zn4AwAQJf2mo",
        "rpZud1QQWAUTcIXPFn9wn86T9UHhi84PE3EX3kX9YdQ0BS6sv",
        "qFsIt+AdEDDdYRIA8o8aZ1dyhQ8/Scoh8pZsg4vtJtTaAKrnU",
        "WsdC89AShw/Z/CYsrkZSYVtf/nh+kSD/GF5umeT0uqr4WGNJv",
        "3NYDkzFR3IP1mALASiWSu90l7/uxtI2LVxd8q4gutzjCD8ZNe",
        "ARqYvyUZCBsfi2EruahfxKNwgM1VOPeTFJ1lJgLRqLQTVw+IQ",
        "KTtABwPiYO1uoHJ9nlDcHMW9kK5JmB3oUYUwp2wR7XlCgOcdr",
        "zRGcT8oRwbPoNwBufhjhy00og7Egh9/NBGD+MmLnXg3IQLCVP",
        "aA+i0JMojib+V/ZX27cd4cH1VwW7QSEZkAjWzqMxrvPkA2ee6",
        "bXZyc5uX2VEONAK9dYJ7J1CObcOsJawxyB7PgixvMVgPso874",
        "zvdDZuo+p/caP5VCzddxRBD0+rFsmb16bF9vbzrwjBu1rXmOD",
        "YHFjhnclTnqZ/4d8UvZthTvrPYjZYZ0RiRLS4lBpfKuQ6lIVy",
        "8AxT+Iba2QBcyX0xHpzM8Rxz28o1mYq9cJKuHzyfHcWlVmndz",
        "zbW5USYHGAYcm4Y4ildkvPOy8/Xo456lFxii6dsjPZpU+6Pm/",
        "q2aU52PK+79GxZnOpPMk/+nT4kSkwaquIeldBklya+f6Ffkbs",
        "cPnpNJKC9sGxkt4NUlyzfSVlO1ZMmJU8whtnKt28QY3JL9J4k",
        "bIQhjItOXgZilQoJVg3FHdXUFDtDl6h49MUU2GwxhJEUFZ9KP",
        "7m768L6nDl5tqpyRpQmC/rT3ecXYFA4GwaEOnzvQMnKgAwKS3",
        "1MxZjLw644qbGAwk1B2W3L3DMy2Qkz1o8W+2G6nD7aVEzYWF6",
        "CvqfIsT9GQMBJSqiue1O8CRN02M+1lEk+ivew+njTbGjh6Dyv",
        "BAQADIwsRJLUhvS2u2WHyQslUCXoqsaa5WCRin727lwH0CXl1",
        "22nh5j5ZhFplG/+Se6C07HjveYw7iz/kCoUcSLNXeLvxJS4p1",
    };

    /**
     * Computed during static initialization. An exception thrown by generateLicenseKey would
     * surface as an ExceptionInInitializerError on the first use of the class.
     */
    private static String licenseKey = generateLicenseKey();

    // Joins the reversed parts found at Fibonacci indices (1, 2, 3, 5, 8, ...).
    private static String generateLicenseKey(){
        StringBuilder key = new StringBuilder();

        // count is the number of parts joined. With 36 entries, a ninth step would read index 55
        // and throw, so count cannot exceed 8 unless entries are added.
        int count = 8;
        int a = 1, b = 1;
        int index = 0;

        while(index < count){
            // Each part is reversed on its own before it is appended, so the key is not the
            // reverse of the whole joined string.
            key.append(new StringBuilder(parts[a]).reverse().toString());
            // Advances the Fibonacci pair without a temporary, because the new b equals the old a.
            // Trace: (1,1), (2,1), (3,2), (5,3), (8,5) and onward, so index 0 is never read.
            a = a + b; b = a - b;
            index++;
        }

        return key.toString();
    }

    public static String getLicenseKey(){
        return licenseKey;
    }
    
}
