-- Stand-in for the host platform's database: the tables that the stand-in service helpers read.
CREATE TABLE IF NOT EXISTS bos_org (id BIGINT PRIMARY KEY, name VARCHAR(100), exratetable BIGINT);
CREATE TABLE IF NOT EXISTS bd_currency (id BIGINT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS bd_exrate (id BIGINT PRIMARY KEY, exratetable BIGINT, sourcecurrency BIGINT,
    targetcurrency BIGINT, rate DECIMAL(20, 10), effectdate DATE);
CREATE TABLE IF NOT EXISTS bd_supplier (id BIGINT PRIMARY KEY, name VARCHAR(100), internal_company_id BIGINT);
CREATE TABLE IF NOT EXISTS bd_customer (id BIGINT PRIMARY KEY, name VARCHAR(100), internal_company_id BIGINT);
