-- The example's rows for the stand-in database, with no rate from JPY to CNY.
INSERT INTO bos_org VALUES (1, 'Head Office', 10), (2, 'Branch', 20), (3, 'Shop', NULL);
INSERT INTO bd_currency VALUES (1, 'CNY'), (2, 'USD'), (3, 'EUR'), (4, 'JPY');
INSERT INTO bd_exrate VALUES (1, 10, 2, 1, 7.1, DATE '2026-01-01'), (2, 10, 3, 1, 7.8, DATE '2026-01-01'),
    (3, 20, 2, 1, 6.9, DATE '2026-01-01');
INSERT INTO bd_supplier VALUES (1, 'Sister Company', 2), (2, 'Outside Supplier', NULL);
INSERT INTO bd_customer VALUES (1, 'Outside Customer', NULL), (2, 'Group Customer', 3);
